/*
 * Captures screen areas; captureInto takes one capture, checks its size against the expected width
 * and height before touching target, then writes width*height pixels into target as little-endian
 * ints.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

interface ScreenCapturer {
    val view: InstanceScreen

    fun openCapture(bounds: ScreenBounds): CaptureResult

    fun captureInto(
        region: ScreenBounds,
        width: Int,
        height: Int,
        target: ByteArray,
    ) {
        val captured: CaptureResult = openCapture(region)
        RecordingSizeCheck.requireSameSize(captured.width, captured.height, width, height)
        LittleEndianWriter.writeIntsLittleEndian(captured.pixels, width * height, target)
    }
}
