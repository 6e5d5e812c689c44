/*
 * A unit of work that DelayAction runs once its factors hold.
 */
package com.ralrofen.libs.action

interface Action {
    fun execute()
}
