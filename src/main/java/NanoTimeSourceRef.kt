/**
 * Exposes System.nanoTime as a () -> Long; its values compare only as differences, not as wall
 * time.
 */
object NanoTimeSourceRef : () -> Long  {
    fun nanoTime3(): Long = System.nanoTime()
    override fun invoke(): Long =nanoTime3()
}
