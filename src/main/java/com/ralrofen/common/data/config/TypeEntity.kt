package com.ralrofen.common.data.config

/** One option of a profile attribute: its [key] (a bit flag for multi-choice attributes) and label. */
data class TypeEntity(val key: Int = 0, var value: String = "")
