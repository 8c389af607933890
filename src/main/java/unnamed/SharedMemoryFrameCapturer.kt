package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

/**
 * A [ScreenCapturer] that writes the frames of a recording from the X server's shared memory,
 * and hands them to [delegate] for good once that has failed.
 */
class SharedMemoryFrameCapturer(
    private val delegate: ScreenCapturer,
    private val frameWriter: (CaptureRegion, ByteArray) -> Unit,
) : ScreenCapturer {
    private var fallbackActive = false
    private var noticeLogged = false

    override val view: InstanceScreen
        get() = delegate.view

    /**
     * Single-image captures always go to the delegate; only recording frames use shared memory.
     */
    override fun openCapture(bounds: ScreenBounds): CaptureResult = delegate.openCapture(bounds)

    override fun captureInto(bounds: ScreenBounds, width: Int, height: Int, bytes: ByteArray) {
        if (!fallbackActive) {
            val screenView = delegate.view
            val rounded = ScreenBoundsUtils.roundOutward(bounds)
            screenView.checkInside(rounded, "the region to capture")
            val pixels = screenView.toPixelRect(rounded)
            // The region must have the size the recording asked for.
            RecordingSizeCheck.requireSameSize(pixels.width, pixels.height, width, height)
            try {
                frameWriter(pixels, bytes)
                // The notice is logged on the first success only, not per frame.
                if (!noticeLogged) {
                    noticeLogged = true
                    logger.info { sharedMemoryNotice() }
                }
                return
            } catch (e: RuntimeException) {
                // Shared memory is not tried again once it has failed.
                fallbackActive = true
                logger.info { fallbackNotice(e) }
            }
        }
        // The delegate receives the original bounds and redoes its own rounding and checks.
        delegate.captureInto(bounds, width, height, bytes)
    }

    companion object {
        private val logger by lazy { ServiceLogger.logger() }

        /** Logged once, the first time a frame is read through shared memory. */
        private fun sharedMemoryNotice(): String =
            "the frames of a recording are read through the X server's shared memory"

        /** Logged when the robot takes over from shared memory. */
        private fun fallbackNotice(e: RuntimeException): String =
            "the frames of a recording are read through the robot from now on, since the X server's shared memory could not be read: ${ClassNames.describe(e)}"
    }
}
