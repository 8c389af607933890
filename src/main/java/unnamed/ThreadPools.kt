/*
 * Owns the two daemon executors a tool call runs on: a cached pool whose threads are numbered by a
 * shared counter, and one timer thread for deadlines. newCall passes the pool and timer to a
 * ToolCallRunner as function references, so the runner can schedule work without holding the
 * executors.
 */
package unnamed

import java.time.Duration
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ThreadPools(poolName: String, timerThreadName: String) {

    private val threadCounter: AtomicInteger = AtomicInteger()

    /**
     * Threads are daemons, so neither executor keeps the JVM alive at exit, and the counter makes
     * their names poolName1, poolName2 and so on.
     */
    private val pool: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, poolName + threadCounter.incrementAndGet()).also { thread ->
            thread.isDaemon = true
        }
    }

    private val timer: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, timerThreadName).also { it.isDaemon = true }
    }

    fun getTimer(): ScheduledExecutorService {
        return timer
    }

    fun runOnPool(runnable: Runnable) {
        pool.execute(runnable)
    }

    fun scheduleOnTimer(duration: Duration, runnable: Runnable) {
        timer.schedule(runnable, duration.toMillis(), TimeUnit.MILLISECONDS)
    }

    fun newCall(call: (Runnable) -> Unit, contextHolder: CallContextHolder): ToolCallRunner {
        return ToolCallRunner(call, this::runOnPool, this::scheduleOnTimer, contextHolder)
    }
}
