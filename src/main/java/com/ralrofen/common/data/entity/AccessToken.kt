package com.ralrofen.common.data.entity

/** The answer of `v1/access_token`: the token every later request carries. */
data class AccessToken(var accessToken: String = "")
