package com.ralrofen.common.data.config

/** Joins option labels for display: ["A", "B"] gives "A, B", an empty list "". */
fun getMultiData(list: List<String>): String = list.joinToString(", ")

@JvmName("getMultiDataOf")
fun List<String>.getMultiData(): String = getMultiData(this)
