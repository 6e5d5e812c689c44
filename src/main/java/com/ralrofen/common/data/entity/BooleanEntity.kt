package com.ralrofen.common.data.entity

/** A yes/no answer (e.g. whether an email is free to use). */
data class BooleanEntity(var result: Boolean = false)
