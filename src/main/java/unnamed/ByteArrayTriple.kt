/*
 * Holds three byte arrays together; only the third may be null.
 */
package unnamed

class ByteArrayTriple(
    val first: ByteArray,
    val second: ByteArray,
    val third: ByteArray?
)
