/*
 * A second System.nanoTime supplier; each call returns a fresh monotonic reading.
 */
package unnamed

internal object NanoTimeSupplier3 : () -> Long {
    private fun nanoTime4(): Long = System.nanoTime()
    override fun invoke(): Long = nanoTime4()
}
