/**
 * Function value returning System.nanoTime, whose readings mean something only as differences
 * between calls.
 */
object NanoClockRef : () -> Long  {
    fun nanoTime2(): Long = System.nanoTime()
    override fun invoke(): Long =nanoTime2()
}
