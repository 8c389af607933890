package unnamed

import java.util.concurrent.ExecutorService

class CloseableWorkspace(
    val reader: TeamFolder,
    val writer: ListingCache,
    val session: SessionHandle,
    val executor: ExecutorService,
    val ownsExecutor: Boolean,
) : AutoCloseable {
    /**
     * The reader is closed on the executor before shutdown, so work already queued finishes first.
     */
    override fun close() {
        session.close()
        executor.execute { reader.close() }
        executor.shutdown()
    }
}
