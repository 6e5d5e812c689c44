package com.ralrofen.libs.action

/** A condition an action waits for, e.g. a granted permission. */
interface Factor {
    fun isValid(): Boolean

    /** Tries to satisfy the condition; calls [done] with the outcome. */
    fun doValid(done: (Boolean) -> Unit)
}

/**
 * Runs an action once every added factor is satisfied: each unsatisfied factor is asked to
 * satisfy itself in turn; if one fails, the action is dropped.
 */
class DelayAction private constructor() {

    companion object {
        private val instance = DelayAction()

        @JvmStatic
        fun getInstance(): DelayAction = instance
    }

    private val factors = ArrayList<Factor>()
    private var action: Action? = null

    fun addFactor(factor: Factor): DelayAction {
        factors.add(factor)
        return this
    }

    fun setAction(action: Action): DelayAction {
        this.action = action
        return this
    }

    fun execute() {
        factors.removeAll { it.isValid() }
        val next = factors.firstOrNull()
        if (next == null) {
            val toRun = action
            action = null
            toRun?.execute()
            return
        }
        next.doValid { ok ->
            if (ok) {
                factors.remove(next)
                execute()
            } else {
                factors.clear()
                action = null
            }
        }
    }
}
