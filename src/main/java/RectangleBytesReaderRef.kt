/*
 * Binds ShmFrameReader.readFrame as a (CaptureRegion, ByteArray) -> Unit function value; the
 * caller's own array reference is handed to readFrame.
 */
package unnamed

internal class RectangleBytesReaderRef(private val receiver: ShmFrameReader) : (CaptureRegion, ByteArray) -> Unit  {
    fun read2(region: CaptureRegion, bytes: ByteArray): Unit = receiver.readFrame(region, bytes)
    override fun invoke(p1: CaptureRegion, p2: ByteArray): Unit =read2(p1, p2)
}
