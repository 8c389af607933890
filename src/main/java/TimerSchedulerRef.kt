/*
 * Binds ThreadPools.scheduleOnTimer as a (Duration, Runnable) -> Unit function value; its Duration
 * is java.time, unlike the kotlin.time one that DaemonDelayedRunnerRef takes.
 */
package unnamed

import java.time.Duration

class TimerSchedulerRef(private val receiver: ThreadPools) : (Duration, Runnable) -> Unit  {
    fun scheduleOnTimer2(duration: Duration, task: Runnable): Unit = receiver.scheduleOnTimer(duration, task)
    override fun invoke(p1: Duration, p2: Runnable): Unit =scheduleOnTimer2(p1, p2)
}
