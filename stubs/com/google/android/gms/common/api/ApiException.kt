/*
 * Stand-in for play-services' ApiException (see the Google sign-in stand-in in
 * com.google.android.gms.auth.api.signin.GoogleSignIn): a failed call with its status code.
 */
package com.google.android.gms.common.api

class ApiException(val statusCode: Int) : Exception("status $statusCode")
