package com.ralrofen.common.net.result

/** The server's envelope: `{"code": 200, "message": "success", "data": ...}`. */
class HttpResult<T>(
    val code: Int = 0,
    val message: String = "",
    val data: T? = null,
)
