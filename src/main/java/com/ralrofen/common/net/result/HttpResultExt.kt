package com.ralrofen.common.net.result

/** The envelope of the one call (adding a timeline comment) that returns a plain value. */
class HttpResultExt<T>(
    val code: Int = 0,
    val message: String = "",
    val data: T? = null,
)
