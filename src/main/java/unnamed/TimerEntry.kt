/*
 * Named holder for a query executor and its scheduled task, readable across threads.
 */
package unnamed

import java.util.concurrent.ScheduledFuture

class TimerEntry(val name: String) {
    @Volatile var handle: QueryExecutor? = null
    @Volatile var scheduledFuture: ScheduledFuture<*>? = null
}
