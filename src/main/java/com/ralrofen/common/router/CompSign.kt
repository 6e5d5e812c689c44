/*
 * Holds the /sign/ route paths for splash, registration, login and password recovery, plus
 * Register's launch keys and one integer value.
 */
package com.ralrofen.common.router

object CompSign {

    object Splash {
        const val PATH = "/sign/splash"
    }

    object Register {
        const val PATH = "/sign/register"
        const val IS_REGISTER = "is_register"
        const val WANDER_AROUND = 1
        const val REGISTER_TYPE = "register_type"
    }

    object Login {
        const val PATH = "/sign/login"
    }

    object ForgotPassword {
        const val PATH = "/sign/ForgotPassword"
    }
}
