/*
 * Function value that asks the given companion for the current process on every call, with nothing
 * cached.
 */
package unnamed

class CurrentProcessRef(private val receiver: CurrentProcess.Companion) : () -> CurrentProcess  {
    fun current3(): CurrentProcess = receiver.current()
    override fun invoke(): CurrentProcess =current3()
}
