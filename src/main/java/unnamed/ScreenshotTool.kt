/*
 * Captures the requested subject to a PNG file and returns its path, pixel size, scale, label and
 * origin. process validates the path first and then dispatches on the subject. Nodes, windows and
 * diagram elements become a CaptureTarget that renderArea snapshots through JavaFX at a scale. The
 * whole screen or a region is read as ARGB pixels through screenService, and composite takes the
 * video session's frame instead. Every branch runs checkImageSize before writing, and all writes
 * go through writePng, which turns writer failures into tool errors.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotResult

import java.io.IOException
import java.nio.file.InvalidPathException
import java.nio.file.Path

import javafx.geometry.BoundingBox
import javafx.geometry.Rectangle2D
import javafx.scene.Node
import javafx.scene.SnapshotParameters
import javafx.scene.image.PixelFormat
import javafx.scene.image.WritableImage
import javafx.scene.paint.Color
import javafx.scene.transform.Transform

import kotlin.math.ceil

/**
 * The ui_take_screenshot tool: writes a node, a window, a diagram element, the whole screen, a
 * region of it, or the frame of the video session to a PNG file, and refuses images larger than
 * the rendering pipeline can produce in full.
 */
class ScreenshotTool(
    private val windowLocator: WindowService,
    private val accessGuard: ModalBlockedChecker,
    private val nodeResolver: AddressResolver,
    private val screenService: ScreenCapturer,
    private val pngWriter: (WritableImage, Path) -> Boolean,
    private val videoSession: VideoSessionRegistry,
) : AiToolHandler<UiTakeScreenshotArguments, UiTakeScreenshotResult> {

    override val name = TOOL_NAME
    /**
     * The limits are interpolated from the same constants that checkImageSize enforces, so the
     * text cannot drift from the checks.
     */
    override val description =
        "Renders a node, a window or a diagram element, or reads the whole screen or a rectangle of it, " +
            "to the .png file at path. Refused if the image would exceed $MAX_EDGE_PIXELS pixels on " +
            "a side or $MAX_TOTAL_PIXELS pixels in total, where rendering silently drops content"

    override fun process(arguments: UiTakeScreenshotArguments): UiTakeScreenshotResult {
        // The path is checked before any capture, so a bad path fails without rendering or reading
        // the screen.
        val target = toPngPath(arguments.path)
        // With composite set, the frame of the video session is captured instead of a subject.
        if (arguments.composite) return captureComposite(target, arguments.subject)
        // Only the node and window branches take a scale; screen reads use the capture's own
        // output scale.
        return when (val subject = arguments.subject) {
            is CaptureSubject.OfNode -> {
                val scale = checkScale(subject.scale)
                renderArea(
                    target,
                    resolveTarget(nodeResolver.resolve(subject.target, ChooserStep.READ)),
                    scale,
                )
            }
            is CaptureSubject.OfWindow -> {
                val scale = checkScale(subject.scale)
                renderArea(target, locateWindow(subject.window), scale)
            }
            is CaptureSubject.OfScreenRegion -> captureScreen(target, ScreenBounds(subject.x.toDouble(), subject.y.toDouble(), subject.width.toDouble(), subject.height.toDouble()))
            CaptureSubject.OfFullScreen -> captureScreen(target, null)
            // With no subject, the focused window is rendered at scale 1.0, and that default skips
            // checkScale.
            null -> renderArea(target, locateWindow(null), SCALE_UNSPECIFIED)
        }
    }

    private fun renderArea(path: Path, area: CaptureTarget, scale: Double): UiTakeScreenshotResult {
        // A zero or negative extent is refused before sizing, because it would yield an empty
        // image.
        if (area.width <= 0.0 || area.height <= 0.0) throw newToolError("${area.label} has no area on screen, so there is nothing to capture")

        // Rounding up keeps fractional edges; for example, width 100.4 at scale 2 gives
        // ceil(200.8) = 201 pixels.
        val width = ceil(area.width * scale).toInt()
        val height = ceil(area.height * scale).toInt()
        checkImageSize(width, height)

        // Scaling happens in the snapshot itself, so the output has true pixel density rather than
        // an upscaled bitmap; white shows wherever the node is transparent.
        val transform = SnapshotParameters().also {
            it.transform = Transform.scale(scale, scale)
            it.fill = Color.WHITE
        }
        // The viewport is multiplied by scale so it matches the scaled snapshot; for example, minX
        // 10 at scale 2 becomes 20, cropping the host node to the element.
        area.viewport?.let { transform.viewport = Rectangle2D(it.minX * scale, it.minY * scale, it.width * scale, it.height * scale) }

        // The image is preallocated at the checked size, and snapshot fills that image.
        val image = WritableImage(width, height)
        area.node.snapshot(transform, image)
        writePng(path, image)
        return UiTakeScreenshotResult(
            path = path.toString(),
            width = width,
            height = height,
            scale = scale,
            captured = area.label,
            capturedFrom = screenService.view.origin,
        )
    }

    /**
     * composite and subject are mutually exclusive, because the frame already is the whole canvas.
     */
    private fun captureComposite(path: Path, subject: CaptureSubject?): UiTakeScreenshotResult {
        if (subject != null) throw newToolError(
            "tool \"$TOOL_NAME\" was given composite: true and a subject, and the composite is the " +
                "frame of the video session, which is its canvas; leave subject out for the frame, or " +
                "composite out for the subject",
        )
        val recording = videoSession.currentSession
            ?: throw noSessionError(
                videoSession,
                "tool \"$TOOL_NAME\" has no frame to composite",
                "start one with video_start_session, or leave composite out to capture the screen as it is",
            )
        val frame = recording.composite()
        // The frame's double dimensions are truncated to whole pixels for both the check and the
        // result.
        checkImageSize(frame.width.toInt(), frame.height.toInt())
        writePng(path, frame)
        return UiTakeScreenshotResult(
            path = path.toString(),
            width = frame.width.toInt(),
            height = frame.height.toInt(),
            scale = recording.capturer.outputScaleX,
            captured = "the frame of the video session",
            capturedFrom = recording.capturer.origin,
            region = recording.bounds,
        )
    }

    private fun captureScreen(path: Path, area: ScreenBounds?): UiTakeScreenshotResult {
        // A null area means the whole view bounds and is reported as "the screen".
        val region = area ?: screenService.view.bounds
        val capture = screenService.openCapture(region)

        checkImageSize(capture.width(), capture.height())
        val image = WritableImage(capture.width(), capture.height())
        // Pixels arrive as int ARGB rows, with a scanline stride equal to the capture width and an
        // offset of 0.
        image.pixelWriter.setPixels(
            0, 0, capture.width(), capture.height(),
            PixelFormat.getIntArgbInstance(), capture.pixels(), 0, capture.width(),
        )
        writePng(path, image)

        val subject = if (area == null) "the screen" else "a region of the screen"
        return UiTakeScreenshotResult(
            path = path.toString(),
            width = capture.width(),
            height = capture.height(),
            scale = capture.source().outputScaleX,
            captured = subject,
            capturedFrom = capture.source().origin,
            region = capture.region(),
        )
    }

    /**
     * A path must parse, be absolute and name a .png file. The suffix test ignores case, so
     * "/tmp/A.PNG" passes, while "shots/a.png" is refused as relative.
     */
    private fun toPngPath(path: String): Path {
        val resolved = try {
            Path.of(path)
        } catch (cause: InvalidPathException) {
            throw newToolError("the path \"$path\" of tool \"$TOOL_NAME\" is not a path this system accepts: ${cause.reason}")
        }
        if (!resolved.isAbsolute) throw newToolError(
            "the path \"$path\" of tool \"$TOOL_NAME\" is relative, and nothing says what it is relative to; " +
                "give an absolute path on the instance's own machine",
        )
        // A path without a file name part is checked as given.
        if (!(resolved.fileName?.toString() ?: path).lowercase().endsWith(".png")) throw newToolError(
            "the path \"$path\" of tool \"$TOOL_NAME\" does not end in .png; name a .png file",
        )
        return resolved
    }

    private fun checkScale(scale: Double): Double {
        // The valid range is (0, 8]: 0 and negative values are refused, and 8.0 is accepted.
        if (scale <= 0.0 || scale > MAX_SCALE) throw newToolError(
            "the scale $scale of tool \"$TOOL_NAME\" is outside 0 (exclusive) to $MAX_SCALE; " +
                "give a scale greater than 0 and at most $MAX_SCALE",
        )
        return scale
    }

    // The software pipeline silently drops content beyond these limits, so larger images are refused up front.
    private fun checkImageSize(width: Int, height: Int) {
        // The per-side limit is checked before the total, so an over-wide image reports its edge
        // first.
        if (width > MAX_EDGE_PIXELS || height > MAX_EDGE_PIXELS) throw newToolError(
            "the capture of tool \"$TOOL_NAME\" would be ${width}x$height, and the software pipeline " +
                "silently drops content above $MAX_EDGE_PIXELS pixels on a side rather than failing loudly; " +
                "capture something smaller, or lower scale",
        )
        val total = width.toLong() * height
        // An image can pass the edge check yet fail here: 20000x10000 is 200,000,000 pixels, above
        // 134,217,728.
        if (total > MAX_TOTAL_PIXELS) throw newToolError(
            "the capture of tool \"$TOOL_NAME\" would be ${width}x$height, $total pixels in total, and the " +
                "software pipeline silently drops content above $MAX_TOTAL_PIXELS pixels rather than failing loudly; " +
                "capture something smaller, or lower scale",
        )
    }

    private fun locateWindow(token: String?): CaptureTarget {
        // A null token selects the focused window, and the modal guard runs before the scene is
        // read.
        val window = windowLocator.findByIdOrFocused(token)
        accessGuard.guard(window, ChooserStep.READ)
        // The root, not the stage: a screenshot of a window is its scene's content.
        val root = window.scene?.root
            ?: throw NotFound(
                what = token ?: "the focused window",
                nearest = emptyList(),
            ).toException(
                "${windowLocator.describeInfo(windowLocator.infoOf(window))} has no scene yet, so there is nothing to capture",
            )
        // The label prefers the window id and falls back to the window's description.
        return CaptureTarget(
            root,
            root.boundsInParent.width,
            root.boundsInParent.height,
            null,
            windowLocator.windowId(window) ?: windowLocator.describeInfo(windowLocator.infoOf(window)),
        )
    }

    /**
     * Only model anchors become diagram elements; any other target is its whole node, with no
     * viewport.
     */
    private fun resolveTarget(target: ClickTarget): CaptureTarget {
        val anchor = target.anchor
        if (anchor is ModelAnchor) return resolveDiagramElement(target, anchor)

        val bounds = target.node.boundsInParent
        return CaptureTarget(target.node, bounds.width, bounds.height, null, target.label)
    }

    private fun resolveDiagramElement(target: ClickTarget, anchor: ModelAnchor): CaptureTarget {
        val resolved = anchor.target
        // Partly scrolled-out elements are refused rather than captured cropped.
        if (!resolved.fullyVisible) throw NotActionable(
            check = "VISIBLE",
            path = target.label,
            detail = "outside the pane's visible area",
        ).toException(
            "the ${resolved.kind.name.lowercase()} \"${resolved.element().name}\" on \"${target.label}\" is " +
                "scrolled outside the area the pane currently shows; scroll it into view before capturing it",
        )

        val host = anchor.source

        // The element's screen rectangle is mapped to the host's parent coordinates, the same
        // space as the boundsInParent used for whole nodes.
        val bounds = toNodeBounds(host, resolved.screenBounds)
        return CaptureTarget(
            host,
            bounds.width,
            bounds.height,
            bounds,
            "${target.label} ${resolved.kind.name.lowercase()} \"${resolved.element.name}\"",
        )
    }

    private fun toNodeBounds(host: Node, bounds: ScreenBounds): Rectangle2D {
        val box = BoundingBox(bounds.x, bounds.y, bounds.width, bounds.height)
        // A null result is reported as the diagram no longer being in a showing window.
        val local = host.screenToLocal(box)
            ?: throw newToolError("the diagram is no longer in a showing window, so the element cannot be captured")
        val inParent = host.localToParent(local)
        return Rectangle2D(inParent.minX, inParent.minY, inParent.width, inParent.height)
    }

    private fun writePng(path: Path, image: WritableImage) {
        try {
            // A false return from the injected writer means no PNG writer accepted the image; an
            // IOException becomes a tool error that carries its message.
            if (!pngWriter(image, path)) {
                throw newToolError("no PNG writer is installed to write \"$path\"")
            }
        } catch (error: IOException) {
            throw newToolError("the screenshot of tool \"$TOOL_NAME\" could not be written to \"$path\": ${error.message}")
        }
    }

    companion object {
        private const val TOOL_NAME = "ui_take_screenshot"

        /**
         * Applied only when no subject is given, where no scale argument exists.
         */
        private const val SCALE_UNSPECIFIED = 1.0
        private const val MAX_SCALE = 8.0
        private const val MAX_EDGE_PIXELS = 32_767
        private const val MAX_TOTAL_PIXELS = 134_217_728L
    }
}

/**
 * The node to render, the width and height of the area to capture, an optional viewport within
 * that node, and a label that names the captured subject.
 */
private class CaptureTarget(
    val node: Node,
    val width: Double,
    val height: Double,
    val viewport: Rectangle2D?,
    val label: String,
)
