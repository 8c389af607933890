/*
 * Handles the video_start_session tool call by checking every argument into a SessionSettings,
 * claiming a session name, building the capture pipeline and registering the resulting session.
 * Control runs from process to buildSession, then to the registry's claimName, then to launch. All
 * argument checks and the encoder check finish before the name is claimed, so a refused call
 * leaves the registry as it was. If launch fails, process cancels the claim. If a step fails after
 * the encoder has been created, launch finishes that encoder before rethrowing.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange
import com.alravia.dbschema.ai.mcp.puppet.capture.recording.EncoderMissing
import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import com.alravia.dbschema.ai.mcp.puppet.failure.SessionActive
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionResult
import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas
import java.io.IOException
import java.nio.file.Path

/**
 * visibleWindows and listEncoders are invoked on each start rather than read once, so each call
 * sees the current windows and encoder listing; clock and scheduler are only handed on to the
 * recorder.
 */
class VideoStartSessionTool(
    private val canvasSessions: VideoSessionRegistry,
    private val windowSource: WindowService,
    private val visibleWindows: () -> List<WindowInfo>,
    private val mapper: ScreenCapturer,
    private val listEncoders: () -> EncoderListing?,
    private val encoderFactory: (CaptureSettings) -> FrameSink,
    private val canvasSessionFactory: (RawTarget) -> EncodedFrame,
    private val screenSource: FrameSource,
    private val captureConsumerSource: (Runnable) -> Unit,
    private val onRecordingStarted: () -> Unit,
    private val clock: () -> Long,
    private val scheduler: (String, Runnable) -> Finishable,
    private val captureController: CaptureControl2,
    private val cursorPositioner: MouseController,
    private val capabilities: OsPlatform,
) : AiToolHandler<VideoStartSessionArguments, VideoStartSessionResult> {

    /**
     * The name also appears in the refusal messages and is passed to path validation, so renaming
     * the tool changes those texts.
     */
    override val name: String = "video_start_session"

    override val description: String =
        "Starts the recording session of this video instance: records the canvas of the screen, " +
            "a frame per pulse up to fps, with the drawn cursor over it, into the " +
            "file at path, which video_stop_session writes. Answers sessionId and the clip's " +
            "frame size in pixels once the first frame is due, a fraction of a second after the " +
            "driven-instance marks were hidden. One session records at a time (SESSION_ACTIVE). The format comes " +
            "from the path's extension ($FILE_FORMAT) unless format names it, and is refused with " +
            "ENCODER_MISSING where this ffmpeg lacks its encoder. A .webm clip absorbs a shorter " +
            "stall of the application thread than a .mp4 one, so a take with a step that holds " +
            "the application thread records .mp4. The session holds the pace of its gestures, " +
            "the default pace with the fields that pace gives, which video_set_pace changes " +
            "later. While the session records, the usage tips are off, the driven-instance marks " +
            "are hidden, and on Linux the real pointer is parked in the screen's bottom-right " +
            "corner. Every coordinate is in logical screen pixels; the frame size is in the " +
            "screen's own pixels, twice the logical size on a screen of scale 2"

    override fun process(arguments: VideoStartSessionArguments): VideoStartSessionResult {
        // This is an early refusal only: another call can still claim a name between this read and
        // claimName below.
        val active = canvasSessions.currentSession
        if (active != null) {
            throw alreadyActive(active)
        }
        val settings = buildSession(arguments)
        // A null claim means another call got there first. The registry's current session is read
        // again here and may still be null, which selects the "another call is starting" message
        // in alreadyActive.
        val sessionId = canvasSessions.claimName() ?: throw alreadyActive(canvasSessions.currentSession)
        try {
            launch(sessionId, settings)
        } catch (failure: Throwable) {
            canvasSessions.cancelClaim()
            throw failure
        }
        return VideoStartSessionResult(
            sessionId = sessionId,
            width = settings.frameSize.width,
            height = settings.frameSize.height,
            fps = settings.fps,
            format = settings.format,
        )
    }

    /**
     * Checks and resolves every argument before anything starts.
     */
    private fun buildSession(arguments: VideoStartSessionArguments): SessionSettings {
        val fps = checkFps(arguments.fps)
        val format = resolveFormat(arguments.path, arguments.format)
        val path = resolvePath(arguments.path, format)
        // The screen is read once and reused for the bounds, the frame size and the session, so
        // all of them agree on one scale and origin.
        val display = mapper.view
        val bounds = resolveBounds(arguments.canvas, display)
        val frameSize = frameSize(bounds, display)
        val cursorSize = cursorSize(arguments.cursor?.size)
        // With no start point given, the drawn cursor starts at the centre of the resolved canvas,
        // not the screen.
        val cursorPosition = arguments.cursor?.startAt ?: centerPoint(bounds)
        val pace = resolvePace(arguments.pace)
        // The encoder check runs after the argument checks, so a bad argument is reported before a
        // missing encoder.
        checkEncoder(format)
        return SessionSettings(
            fps = fps,
            format = format,
            path = path,
            display = display,
            bounds = bounds,
            frameSize = frameSize,
            cursorSize = cursorSize,
            cursorPosition = cursorPosition,
            pace = pace,
        )
    }

    /**
     * Starts the pipeline of a checked session and registers it, and finishes the encoder when a
     * step after its start fails.
     */
    private fun launch(sessionId: String, settings: SessionSettings) {
        // Width and height here are the frame size in the screen's own pixels, not the logical
        // canvas size.
        val captureSettings = CaptureSettings(
            path = settings.path,
            width = settings.frameSize.width,
            height = settings.frameSize.height,
            fps = settings.fps,
            format = settings.format,
        )
        val canvas = FramePoolSizer.createPool(captureSettings)
        val cursor = PointerHandle(settings.cursorPosition)
        // The handle and the canvas session point at each other, so the render options read the
        // handle lazily.
        lateinit var handle: PuppetVideoSession
        // Reading handle before its assignment below throws UninitializedPropertyAccessException,
        // so nothing built before that assignment may call this track's clock.
        val display = AnnotationTrack { handle.currentTimeMillis() }
        val canvasSession = canvasSessionFactory(
            RawTarget(
                bounds = settings.bounds,
                mapper = settings.display,
                canvasSize = settings.frameSize,
                paintSource = canvas,
                source = cursor,
                ratio = settings.cursorSize,
                options = display,
            ),
        )
        // Only an IOException from the factory becomes a tool error; other failures pass through
        // as they are. No encoder exists yet at this point, so there is nothing to finish.
        val encoder = try {
            encoderFactory(captureSettings)
        } catch (failure: IOException) {
            throw newToolError(
                "the recording of \"${settings.path}\" could not be started: ${failure.message}",
            )
        }
        // The same WaitRegistry drains the recorder's ticks and is the session's waiter, which
        // ties the two to one set of waits.
        val recordingGuard = WaitRegistry()
        val recorder = FrameRecorder(
            name = sessionId,
            source = ScreenCaptureSource(settings.bounds, settings.display.origin),
            settings = captureSettings,
            frameSource = canvasSession,
            frameSink = encoder,
            frameBuffer = canvas,
            tickSource = recordingGuard.withDrain(
                GatedObservable(screenSource, captureConsumerSource),
            ),
            clock = clock,
            scheduler = scheduler,
        )
        handle = PuppetVideoSession(
            sessionId = sessionId,
            bounds = settings.bounds,
            capturer = settings.display,
            settings = captureSettings,
            source = cursor,
            encoder = display,
            frames = canvasSession,
            timeline = recorder,
            guard = captureController,
            pace = settings.pace,
            waiter = recordingGuard,
            seed = 20260921L,
        )
        // Once the encoder exists, any failure in parking the pointer, the start callback or
        // registration finishes the encoder here. The failure then reaches process, which also
        // cancels the name claim.
        try {
            parkPointer(settings.display)
            handle.runExclusive(onRecordingStarted)
            canvasSessions.register(handle)
        } catch (failure: Throwable) {
            encoder.finish()
            throw failure
        }
    }

    /**
     * A null active session means a name claim failed while nothing was registered yet, so another
     * start is between its claim and its registration.
     */
    private fun alreadyActive(active: PuppetVideoSession?): ToolException {
        if (active == null) {
            return newToolError(
                "another call is starting a video session right now; one session records at a time",
            )
        }
        return SessionActive(
            sessionId = active.sessionId,
            path = active.outputPath.toString(),
        ).toException(
            "a video session records already, as \"${active.sessionId}\" into " +
                "\"${active.outputPath}\", and one records at a time; stop it with " +
                "video_stop_session first, or go on recording into it",
        )
    }

    private fun checkFps(fps: Int): Int {
        // The range is inclusive: 1 and 60 pass, while 0 and 61 are refused.
        if (fps !in 1..60) {
            throw newToolError(
                "the fps $fps of tool \"$name\" is outside 1 to 60; " +
                    "60 is the pulse rate, above which there is no pulse left to take a frame on",
            )
        }
        return fps
    }

    private fun resolveFormat(path: String, format: RecordingFormat?): RecordingFormat {
        // Only the file name after the last '/' or '\' is compared, in lower case, so
        // "/tmp/Demo.WEBM" matches the webm format's extension. The first entry in declaration
        // order that matches wins.
        val fileName = path.substringAfterLast('/').substringAfterLast('\\')
        val resolved = RecordingFormat.entries.firstOrNull { fileName.lowercase().endsWith(it.extension) }
            ?: throw newToolError(
                "the path \"$path\" of tool \"$name\" ends in none of $FILE_FORMAT, which are the " +
                    "formats a session records; name a file with one of those extensions",
            )
        // An explicit format must agree with the extension; it never overrides it.
        if (format != null && format != resolved) {
            throw newToolError(
                "the path \"$path\" of tool \"$name\" ends in ${resolved.extension} while format is " +
                    "${format.name}, whose extension is ${format.extension}; make the two agree, or " +
                    "leave format out",
            )
        }
        return resolved
    }

    private fun resolvePath(path: String, format: RecordingFormat): Path {
        val resolved = PathValidator.resolveAbsolutePath(path, name)
        // Resolution must not change the extension that chose the format. A mismatch raises
        // IllegalStateException rather than a tool error.
        check(resolved.fileName.toString().lowercase().endsWith(format.extension)) {
            "the path \"$path\" was resolved to the format ${format.name} and does not end in ${format.extension}"
        }
        PathValidator.requireWritableFile(resolved, path, tool = name)
        return resolved
    }

    /**
     * The canvas's bounds, the screen's when no canvas is given, snapped outward to whole pixels;
     * refused when they hold no showing window.
     */
    private fun resolveBounds(canvas: SessionCanvas?, display: InstanceScreen): ScreenBounds {
        val requested = when (canvas) {
            // Without a canvas the whole screen is recorded.
            null -> display.bounds
            is SessionCanvas.OfWindow -> {
                val handle = windowSource.findById(canvas.window)
                windowSource.infoOf(handle).bounds
            }
            is SessionCanvas.OfRectangle -> ScreenBounds(canvas.x.toDouble(), canvas.y.toDouble(), canvas.width.toDouble(), canvas.height.toDouble())
        }
        // Bounds are snapped outward first, so a fractional rectangle never loses its edge pixels.
        val snapped = ScreenBoundsUtils.roundOutward(requested)
        display.checkInside(snapped, "the canvas")
        val bounds = fitToEvenPixels(display, snapped)
        // This second check keeps the bounds that are actually recorded inside the screen,
        // whatever fitToEvenPixels changed.
        display.checkInside(bounds, "the canvas")
        // Overlap is strict: a window that only touches the canvas edge does not count as showing
        // in it.
        if (visibleWindows().none { overlaps(bounds, it.bounds) }) {
            throw newToolError(
                "the canvas, ${bounds.width.toInt()}x${bounds.height.toInt()} at " +
                    "(${bounds.x.toInt()}, ${bounds.y.toInt()}), holds no showing window, so there is " +
                    "nothing in it to record; show a window in it, or record where the windows are",
            )
        }
        return bounds
    }

    /**
     * The frame size of the canvas in the screen's own pixels, refused above 32767 pixels on a
     * side or 16777216 pixels in all.
     */
    private fun frameSize(bounds: ScreenBounds, display: InstanceScreen): CanvasSize {
        // The conversion is into the screen's own pixels. On a screen of scale 2, a 1000x800
        // logical canvas gives a 2000x1600 frame.
        val screen = display.toPixelRect(bounds)
        val size = CanvasSize(screen.width, screen.height)
        if (size.width > 32767 || size.height > 32767) {
            throw newToolError(
                "the session of tool \"$name\" would fix frames at ${size.width}x${size.height}, and the " +
                    "software pipeline silently drops content above 32767 pixels on a side rather " +
                    "than failing loudly; record a smaller canvas",
            )
        }
        // The product is taken as a Long. For example, 4096x4096 is exactly 16777216 pixels and
        // passes, while 4097x4096 gives 16781312 and is refused.
        val pixels = size.width.toLong() * size.height
        if (pixels > 16777216L) {
            throw newToolError(
                "the session of tool \"$name\" would fix frames at ${size.width}x${size.height}, " +
                    "$pixels pixels each, and a session holds several frames of that " +
                    "size in memory at once; a frame holds at most 16777216 pixels, so record a smaller canvas",
            )
        }
        return size
    }

    private fun cursorSize(size: Double?): Double {
        // An omitted size gives a drawn cursor 32 logical pixels high. Zero and negative sizes are
        // refused.
        if (size == null) {
            return 32.0
        }
        if (size <= 0.0) {
            throw newToolError(
                "the cursor size $size of tool \"$name\" is not above 0; give the drawn cursor's height in logical pixels",
            )
        }
        return size
    }

    private fun resolvePace(change: PaceChange?): Pace {
        // With no change given, the default pace is used. Otherwise the given fields are checked
        // to be positive and laid over the default, so omitted fields keep their default values.
        if (change == null) {
            return Pace.getDefault()
        }
        change.requirePositive(name, "pace.")
        return change.resolve(Pace.getDefault())
    }

    private fun checkEncoder(format: RecordingFormat) {
        // A missing listing raises IllegalStateException, while a listing without the codec's word
        // raises the ENCODER_MISSING tool error.
        val listing = checkNotNull(listEncoders()) {
            "no encoder listing was kept at startup, so nothing says which formats this ffmpeg encodes"
        }
        if (!listing.containsWord(format.codec)) {
            throw EncoderMissing(encoder = format.codec, format = format).toException(
                "the ffmpeg of this instance lists no ${format.codec} encoder, which ${format.name} " +
                    "needs; install an ffmpeg build with it, or record another format",
            )
        }
    }

    /**
     * On Linux, moves the real pointer to the screen's bottom-right corner.
     */
    private fun parkPointer(display: InstanceScreen) {
        // On every platform other than Linux the real pointer is left where it is.
        if (capabilities != OsPlatform.LINUX) {
            return
        }
        val bounds = display.bounds
        // The last pixel inside the screen is used, so for bounds (0, 0, 1920, 1080) the pointer
        // goes to (1919, 1079).
        cursorPositioner.moveMouse(bounds.x + bounds.width - 1, bounds.y + bounds.height - 1)
    }

    /**
     * For bounds (100, 50, 800, 600) the centre is (500, 350).
     */
    private fun centerPoint(bounds: ScreenBounds): ScreenPoint =
        ScreenPoint(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2)

    private fun overlaps(canvas: ScreenBounds, window: ScreenBounds): Boolean =
        window.x < canvas.x + canvas.width &&
            window.x + window.width > canvas.x &&
            window.y < canvas.y + canvas.height &&
            window.y + window.height > canvas.y

    companion object {
        /** The extensions of every recording format, joined for messages. */
        private val FILE_FORMAT: String = RecordingFormat.entries.joinToString { it.extension }
    }
}
