package com.ralrofen.common.net.exception

/**
 * A failed request: a server answer whose code is not [ErrorCode.SUCCESS] (that code and message),
 * or a network failure ([ErrorCode.NETWORK_ERROR]) or an unreadable answer ([ErrorCode.UNKNOWN]).
 */
class ApiException(val code: Int, message: String, cause: Throwable? = null) : Exception(message, cause)
