/**
 * Function value over ThreadWaiter.startWriterThread that takes a thread name and a task and
 * returns the RecordingWriter from that call.
 */
object WriterThreadStarterRef : (String, Runnable) -> RecordingWriter  {
    fun startWriterThread2(name: String, task: Runnable): RecordingWriter = ThreadWaiter.startWriterThread(name, task)
    override fun invoke(p1: String, p2: Runnable): RecordingWriter =startWriterThread2(p1, p2)
}
