package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

/**
 * A ScreenCapturer that reads the screen through a primary PixelRenderer and answers every
 * request from the still-supported one once the primary has failed.
 */
class FallbackScreenCapturer(
    private val screenSource: () -> ScreenGeometry,
    private val primaryCapturer: PixelRenderer,
    private val fallbackCapturer: PixelRenderer,
) : ScreenCapturer {
    /**
     * The buffer only grows and is shared by every result, so a returned array is overwritten by
     * the next capture.
     */
    private var pixelBuffer = IntArray(0)
    private var fallbackFailure: CaptureException? = null

    override val view: InstanceScreen
        get() {
            val screen = screenSource()
            return InstanceScreen(screen.bounds, screen.outputScaleX, screen.outputScaleY, CaptureOrigin.DESKTOP)
        }

    override fun openCapture(bounds: ScreenBounds): CaptureResult {
        val screenView = view
        val rounded = ScreenBoundsUtils.roundOutward(bounds)
        // Checked after rounding outward, since rounding can push an inside region past the screen
        // edge.
        screenView.checkInside(rounded, "the region to capture")
        val region = screenView.toPixelRect(rounded)
        val pixels = ensurePixelBuffer(region)
        captureWithFallback(rounded, region, pixels)
        return CaptureResult(pixels, region.width, region.height, rounded, screenView)
    }

    private fun ensurePixelBuffer(region: CaptureRegion): IntArray {
        val size = region.width * region.height
        if (pixelBuffer.size < size) pixelBuffer = IntArray(size)
        return pixelBuffer
    }

    private fun captureWithFallback(bounds: ScreenBounds, region: CaptureRegion, pixels: IntArray) {
        // A recorded failure means the primary is skipped for good and never retried.
        if (fallbackFailure == null) {
            try {
                primaryCapturer.render(bounds, region, pixels)
                return
            } catch (failure: CaptureException) {
                // The faster route is not tried again once it has failed.
                fallbackFailure = failure
                // The notice is logged once because the primary path is not entered again.
                logger.info { slowRouteNotice(failure) }
            } catch (e: RuntimeException) {
                // Any other failure is reported with its cause.
                throw wrapFailure(e)
            }
        }
        try {
            fallbackCapturer.render(bounds, region, pixels)
        } catch (e: RuntimeException) {
            throw wrapFailure(e)
        }
    }

    private fun wrapFailure(e: RuntimeException): DetailedException =
        newToolError("the screen could not be read: ${ClassNames.describe(e)}${failureSuffix()}")

    /** Why the faster route was unavailable, and the launch option that would grant it. */
    private fun failureSuffix(): String {
        // Empty while the primary has not failed, so the message then names only the current
        // failure.
        val f = fallbackFailure ?: return ""
        val hint = f.hint
        val suffix = if (hint != null) ", which the launch option $hint grants" else ""
        return ". The faster route was unavailable too (${f.message})$suffix"
    }

    companion object {
        private val logger by lazy { ServiceLogger.logger() }

        /** Logged once, when the slower robot takes over. */
        private fun slowRouteNotice(failure: CaptureException): String =
            "the screen is read through the slower supported robot from now on: ${failure.message}"
    }
}
