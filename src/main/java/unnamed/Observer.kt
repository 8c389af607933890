package unnamed

/**
 * Receives what a running tool call answers before it returns (an early answer, such as a dialog
 * that opened and waits for the user), and the error that ends it.
 */
interface Observer {
    /** False once the call's answer was taken, so a tool stops reporting. */
    val isActive: Boolean
        get() = true

    fun onNext(o: Any?)

    fun onError(e: Throwable)

    companion object {
        private val NO_OP = object : Observer {
            override val isActive: Boolean get() = false
            override fun onNext(o: Any?) = Unit
            override fun onError(e: Throwable) = Unit
        }

        /** An observer that takes nothing: the call is only answered by what it returns. */
        fun noop(): Observer = NO_OP
    }
}
