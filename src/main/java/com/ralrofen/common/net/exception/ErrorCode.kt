package com.ralrofen.common.net.exception

/** Result codes of the envelope, and the codes the app gives to failures of its own. */
enum class ErrorCode(val code: Int, val message: String) {
    SUCCESS(200, "success"),
    UNKNOWN(-1, "Something went wrong, please try again."),
    NETWORK_ERROR(-2, "Network error, please check your connection."),
}
