package unnamed

/**
 * Bound read method as a function value; the caller owns the byte array that gets passed in.
 */
class RectangleBytesReaderRef(private val receiver: ShmFrameReader) : (PhysicalRectangle, ByteArray) -> Unit  {
    fun read2(region: PhysicalRectangle, bytes: ByteArray): Unit = receiver.read(region, bytes)
    override fun invoke(p1: PhysicalRectangle, p2: ByteArray): Unit =read2(p1, p2)
}
