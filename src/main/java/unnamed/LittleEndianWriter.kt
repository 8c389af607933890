/*
 * Copies the first count ints into bytes from offset 0 in little-endian order; bytes must hold
 * count*4 bytes or the put throws.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object LittleEndianWriter {

    fun writeIntsLittleEndian(
        values: IntArray,
        count: Int,
        bytes: ByteArray,
    ) {
        ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)
            .asIntBuffer()
            .put(values, 0, count)
    }
}
