/*
 * Exposes System.nanoTime() as a no-argument function; readings are meaningful only as
 * differences.
 */
package unnamed

internal object NanoTimeFunction : () -> Long {
    override fun invoke(): Long = currentNanos()

    private fun currentNanos(): Long = System.nanoTime()
}
