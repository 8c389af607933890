package unnamed

import kotlin.time.Duration

/**
 * Takes a kotlin.time Duration, not java.time, unlike TimerSchedulerRef; it delegates to
 * runAfterDelay (DelayedRunner.kt).
 */
object DaemonDelayedRunnerRef : (Duration, Runnable) -> Unit  {
    fun runOnDaemonThreadAfter2(duration: Duration, task: Runnable): Unit = runAfterDelay(duration, task)
    override fun invoke(p1: Duration, p2: Runnable): Unit =runOnDaemonThreadAfter2(p1, p2)
}
