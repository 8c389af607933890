/*
 * An observer that ignores every value and error it is given.
 */
package unnamed

class NoopSubscriber internal constructor() : Observer {
    override val isActive: Boolean
        get() = done

    override fun onNext(value: Any?) {}

    override fun onError(error: Throwable) {}

    private var done: Boolean = false
}
