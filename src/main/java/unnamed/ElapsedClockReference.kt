/*
 * Supplies System.nanoTime readings as a function value for elapsed-time measurement.
 */
package unnamed

internal object ElapsedClockReference : () -> Long {
    private fun elapsedNanos(): Long = System.nanoTime()
    override fun invoke(): Long = elapsedNanos()
}
