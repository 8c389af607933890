package unnamed

/**
 * Function value over ThreadWaiter.startDaemon, so the thread starter can be swapped where
 * it is injected.
 */
object WriterThreadStarterRef : (String, Runnable) -> Finishable  {
    fun startWriterThread2(name: String, task: Runnable): Finishable = ThreadWaiter.startDaemon(name, task)
    override fun invoke(p1: String, p2: Runnable): Finishable =startWriterThread2(p1, p2)
}
