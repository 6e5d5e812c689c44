/*
 * Stand-in for play-services' Task (see the Google sign-in stand-in in
 * com.google.android.gms.auth.api.signin.GoogleSignIn): an already finished call, its result or
 * its failure.
 */
package com.google.android.gms.tasks

class Task<T>(private val result: T?, private val exception: Exception?) {

    /** The result; a failure of [exceptionType] is thrown as it is, any other wrapped. */
    fun <X : Throwable> getResult(exceptionType: Class<X>): T? {
        exception?.let {
            if (exceptionType.isInstance(it)) throw it
            throw IllegalStateException(it)
        }
        return result
    }
}
