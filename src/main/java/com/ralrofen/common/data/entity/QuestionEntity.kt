package com.ralrofen.common.data.entity

import java.io.Serializable

/** A fun question and the chosen answer. */
data class QuestionEntity(
    var questionId: String = "",
    var question: String = "",
    var answerId: String = "",
    var answer: String = "",
) : Serializable
