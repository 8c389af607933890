/*
 * Starts a recording for the ui_start_recording tool. process validates fps, the output path and
 * the subject, then refuses a subject already being recorded and frames that are too large.
 * startRecording then builds a frame pool, an encoder sink and a FrameRecorder, registers and
 * starts the recorder, and answers with the registry's recording name. subjectTarget turns each
 * subject kind into a RecordingTarget that carries the capture request, the frame size, labels for
 * error text, and a factory that builds the frame source once the pool exists. All of process's
 * checks run before startRecording creates the encoder.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingResult
import java.io.IOException
import java.nio.file.Path
import javafx.scene.Node
import kotlin.math.ceil

/**
 * Starts a recording, as lossless animated WebP. The clip plays at real time.
 */
class StartRecordingTool(
    private val windowRegistry: WindowService,
    private val accessGuard: ModalBlockedChecker,
    private val nodeRegistry: AddressResolver,
    private val displayProvider: ScreenCapturer,
    private val recordingRegistry: RecordingRegistry,
    private val encoderFactory: (CaptureSettings) -> FrameSink,
    private val pulseSource: FrameSource,
    private val pulseBinding: WaitRegistry,
    private val clock: () -> Long,
    private val onFinished: (String, Runnable) -> Finishable
) : AiToolHandler<UiStartRecordingArguments, UiStartRecordingResult> {
    override val name = "ui_start_recording"

    override val description =
        "Starts recording what subject names, a frame per pulse up to fps, into the .webp file at path, which ui_stop_recording writes as lossless animated WebP. "
            .plus("Answers at once with recordingId and the frame size. ")
            .plus("A subject already being recorded is refused, and every screen recording counts as one subject. ")
            .plus("The recording ends where the encoder falls behind far enough to lose a frame, which spool avoids. ")
            .plus("Frames show what the instance renders, without the mouse cursor. ")
            .plus(
                "The clip plays at real time: with fewer pulses than fps, a frame is repeated for every slot at fps that no pulse came in time for"
            )

    /**
     * The order matters: the target must exist before checkNotRecording and checkFrameSize read
     * its request and size, and startRecording runs only after every check has passed.
     */
    override fun process(arguments: UiStartRecordingArguments): UiStartRecordingResult {
        val fps = checkFps(arguments.fps)
        val path = resolveOutputPath(arguments.path)
        val target = subjectTarget(arguments.subject)
        checkNotRecording(target)
        val size = target.size
        checkFrameSize(size)
        val settings =
            CaptureSettings(
                path = path,
                width = size.width(),
                height = size.height(),
                fps = fps,
                format = RecordingFormat.WEBP,
                spool = arguments.spool
            )
        val recordingId = startRecording(settings, target)
        return UiStartRecordingResult(
            recordingId = recordingId,
            width = size.width(),
            height = size.height(),
            capturedFrom = target.request.origin,
            region = target.request.bounds
        )
    }

    /**
     * Refuses a subject that a running recording already captures; every
     * screen recording counts as one subject.
     */
    private fun checkNotRecording(target: RecordingTarget) {
        // A match is reported with the running recording's name plus the target's suffix, which
        // for screen targets explains that one recording reads the screen at a time.
        val recording = recordingRegistry.findMatching(target.request)
        if (recording != null) {
            throw toolError(
                "${target.label} is being recorded already, as \"${recording.name}\"${target.suffix}; " +
                    "stop that recording with ui_stop_recording first, or record something else"
            )
        }
    }

    private fun startRecording(
        settings: CaptureSettings,
        target: RecordingTarget
    ): String {
        // The pool comes first because the same pool is handed both to the target's frame source
        // factory and to the recorder as its frameBuffer.
        val pool = FramePoolSizer.createPool(settings)
        val sink =
            try {
                encoderFactory(settings)
            } catch (e: IOException) {
                throw toolError("the recording of \"${settings.path}\" could not be started: ${e.message}")
            }
        val recordingId = recordingRegistry.nextName()
        val recorder =
            FrameRecorder(
                name = recordingId,
                source = target.request,
                settings = settings,
                frameSource = target.frameFactory(pool),
                frameSink = sink,
                frameBuffer = pool,
                tickSource = pulseBinding.withDrain(pulseSource),
                clock = clock,
                scheduler = onFinished
            )
        // If registering or starting throws, the id is discarded and the sink finished before
        // rethrowing, so no recording that never started stays registered.
        try {
            recordingRegistry.register(recorder)
            recorder.start()
        } catch (t: Throwable) {
            recordingRegistry.discard(recordingId)
            sink.finish()
            throw t
        }
        return recordingId
    }

    private fun checkFps(fps: Int): Int {
        // The range is inclusive: fps 1 and 60 pass, while 0 and 61 are refused.
        if (fps !in 1..60) {
            throw toolError(
                "the fps $fps of tool \"ui_start_recording\" is outside 1 to 60; 60 is the pulse rate, " +
                    "above which there is no pulse left to take a frame on"
            )
        }
        return fps
    }

    /**
     * The absolute path of the clip, the file name held to .webp.
     */
    private fun resolveOutputPath(path: String): Path {
        val absolute = PathValidator.resolveAbsolutePath(path, name)
        // Only the last path component is tested, and case is ignored, so clip.WEBP passes; a path
        // with no file name falls back to the raw argument string.
        val extension = (absolute.fileName?.toString() ?: path).lowercase().endsWith(".webp")
        if (!extension) {
            throw toolError(
                "the path \"$path\" of tool \"ui_start_recording\" does not end in .webp, and a recording is " +
                    "always lossless animated WebP; name a .webp file"
            )
        }
        // Writability is checked after the extension test, so a wrong extension is reported first.
        PathValidator.requireWritableFile(absolute, path, name)
        return absolute
    }

    /**
     * What the subject names, and the size of its frames. A missing subject
     * records the focused window at scale 1.
     */
    private fun subjectTarget(subject: CaptureSubject?): RecordingTarget =
        when (subject) {
            is CaptureSubject.OfNode -> {
                // A node subject is resolved for reading, and its label, in quotes, feeds the
                // error texts of nodeTarget.
                val node = nodeRegistry.resolve(subject.target, ChooserStep.READ)
                nodeTarget(node.node, "\"${node.label}\"", checkScale(subject.scale))
            }
            is CaptureSubject.OfWindow -> windowTarget(subject.window, checkScale(subject.scale))
            // Screen subjects take no scale. A full-screen subject passes null so screenTarget
            // uses the whole view, while a region's integer coordinates become doubles.
            CaptureSubject.OfFullScreen -> screenTarget(null)
            is CaptureSubject.OfScreenRegion -> screenTarget(ScreenBounds(subject.x.toDouble(), subject.y.toDouble(), subject.width.toDouble(), subject.height.toDouble()))
            null -> windowTarget(null, 1.0)
        }

    private fun windowTarget(
        window: String?,
        scale: Double
    ): RecordingTarget {
        val stage = windowRegistry.findByIdOrFocused(window)
        // The guard runs on the stage before its scene root is read.
        accessGuard.guard(stage, ChooserStep.READ)
        val described = "the window ${windowRegistry.describeInfo(windowRegistry.infoOf(stage))}"
        // A stage without a scene raises a DetailedException carrying a NotFound payload. Its what
        // is the window id, or "the focused window" when none was given, and it lists no nearest
        // candidates.
        val root = stage.scene?.root
            ?: throw DetailedException(
                "$described has no scene yet, so there is nothing to record",
                JsonEncoder.encode(NotFound.serializer(), NotFound(what = window ?: "the focused window", nearest = emptyList()))
            )
        return nodeTarget(root, described, scale)
    }

    private fun nodeTarget(
        node: Node,
        label: String,
        scale: Double
    ): RecordingTarget {
        // The node's on-screen size is measured once here; a null measure means the node has no
        // area, and the request is refused.
        val fixed =
            NodeFrameGrabber.sizes.measure(node)
                ?: throw toolError("$label has no area on screen, so there is nothing to record")
        // Each side is scaled and rounded up: a 101x50 node at scale 1.5 gives 151.5 and 75, so
        // the frame is 152x75. The factory captures this size, so every frame matches what
        // checkFrameSize approved.
        val size = FrameSize(ceil(fixed.width() * scale).toInt(), ceil(fixed.height() * scale).toInt())
        return RecordingTarget(
            request = NodeCaptureSource(node, displayProvider.view.origin),
            size = size,
            label = label,
            suffix = "",
            frameFactory = { pool -> nodeFrameSource(node, size, pool) }
        )
    }

    private fun screenTarget(bounds: ScreenBounds?): RecordingTarget {
        val view = displayProvider.view
        // The rectangle is rounded outward and must lie inside the view; the frame size comes from
        // the pixel rectangle, not from the rounded screen rectangle.
        val screen = ScreenBoundsUtils.roundOutward(bounds ?: view.bounds)
        view.checkInside(screen, "the rectangle to record")
        val pixels = view.toPixelRect(screen)
        val size = FrameSize(pixels.width, pixels.height)
        return RecordingTarget(
            request = ScreenCaptureSource(screen, view.origin),
            size = size,
            label = "the screen",
            suffix = " — one recording reads the screen at a time, whatever rectangle it names",
            frameFactory = { pool -> screenFrameSource(screen, size, this, pool) }
        )
    }

    /**
     * Refuses frames above 32767 pixels on a side, which the software pipeline
     * drops silently, and frames above 16777216 pixels, since a recording holds
     * several frames in memory at once.
     */
    private fun checkFrameSize(size: FrameSize) {
        // The per-side limit is checked before the area limit.
        if (size.width() > 32767 || size.height() > 32767) {
            throw toolError(
                "the recording of tool \"ui_start_recording\" would fix frames at ${size.width()}x${size.height()}, " +
                    "and the software pipeline silently drops content above 32767 pixels on a side rather " +
                    "than failing loudly; record something smaller, or lower scale"
            )
        }
        // The area is multiplied as a Long. 4096x4096 is exactly 16777216 and passes, while
        // 5000x4000, which is 20000000 pixels, is refused.
        val pixels = size.width().toLong() * size.height()
        if (pixels > 16777216L) {
            throw toolError(
                "the recording of tool \"ui_start_recording\" would fix frames at ${size.width()}x${size.height()}, " +
                    "$pixels pixels each, and a recording holds several frames of that size in memory at once; " +
                    "a frame holds at most 16777216 pixels, so record something smaller, or lower scale"
            )
        }
    }

    /** The scale must be above 0 and at most 8.0. */
    private fun checkScale(scale: Double): Double {
        // 0 is refused and 8.0 is accepted; a scale of 0.5, for example, halves each side before
        // nodeTarget rounds it up.
        if (scale <= 0.0 || scale > 8.0) {
            throw toolError(
                "the scale $scale of tool \"ui_start_recording\" is outside 0 (exclusive) to 8.0; " +
                    "give a scale greater than 0 and at most 8.0"
            )
        }
        return scale
    }

    private fun nodeFrameSource(
        node: Node,
        size: FrameSize,
        pool: FramePool
    ): EncodedFrame = NodeFrameGrabber(node, size, pool)

    /**
     * The tool is passed in so the frame capture reads this tool's displayProvider.
     */
    private fun screenFrameSource(
        screen: ScreenBounds,
        size: FrameSize,
        tool: StartRecordingTool,
        pool: FramePool
    ): EncodedFrame = FrameCapture(screen, size, pool, tool.displayProvider)

    companion object
}
