/*
 * Supplies System.nanoTime() readings as a function value for code expecting () -> Long.
 */
package unnamed

internal object NanoTimeSupplier2 : () -> Long {
    override fun invoke(): Long = currentNanos()

    private fun currentNanos(): Long = System.nanoTime()
}
