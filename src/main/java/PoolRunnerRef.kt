/*
 * Binds a ThreadPools instance's runOnPool method as a (Runnable) -> Unit function value.
 */
package unnamed

class PoolRunnerRef(private val receiver: ThreadPools) : (Runnable) -> Unit  {
    fun runOnPool2(task: Runnable): Unit = receiver.runOnPool(task)
    override fun invoke(p1: Runnable): Unit =runOnPool2(p1)
}
