package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

/** Captures one frame into a buffer taken from the pool, or returns null when the pool gives none. */
class FrameCapture(
    private val bounds: ScreenBounds,
    val surface: FrameSize,
    private val source: FramePool,
    private val masker: ScreenCapturer
) : EncodedFrame {

    /**
     * Null when the pool has no free buffer; otherwise the borrowed buffer is filled with the
     * captured frame.
     */
    override fun bytes() = source.borrow()?.also {
        masker.captureInto(bounds, surface.width(), surface.height(), it)
    }
}
