package com.ralrofen.common.data.entity

import java.io.Serializable

/** A user's answers to the profile questions. */
data class ProfileQuestionEntity(var answered: List<QuestionEntity> = emptyList()) : Serializable
