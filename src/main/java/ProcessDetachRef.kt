/*
 * Function value that calls the detacher's detach on each invoke and returns its nullable String.
 */
package unnamed

class ProcessDetachRef(private val receiver: SessionDetacher) : () -> String?  {
    fun detachCurrentProcess2(): String? = receiver.detach()
    override fun invoke(): String? =detachCurrentProcess2()
}
