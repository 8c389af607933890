/*
 * Runs a block while the calling coroutine's job is listed in the host's activeJobs.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

class TrackedJobLambda<T>(
    private val host: ToolServer,
    private val block: suspend () -> T,
) {
    suspend fun startIn(scope: CoroutineScope): T {
        val job = scope.coroutineContext.job

        host.activeJobs.add(job)

        try {
            return block()
        } finally {
            // This runs even when the block throws or is cancelled, so the job never stays listed.
            host.activeJobs.remove(job)
        }
    }
}
