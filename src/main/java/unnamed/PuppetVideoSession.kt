/*
 * Drives one screen-recording session. It exposes the pointer and random source that gestures use,
 * starts and stops the frame timeline, and converts frame counts to milliseconds at the configured
 * frame rate. runExclusive pauses the capture guard, warms up the timeline, runs the given block
 * and then starts recording. stop and halt both end the timeline, clear annotations and release
 * waiters, but only stop resumes the guard. Waits poll the timeline until a clip exists or enough
 * time has passed.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo

import java.nio.file.Path
import java.time.Duration
import java.util.Random
import java.util.concurrent.atomic.AtomicReference

import javafx.scene.image.WritableImage

class PuppetVideoSession internal constructor(
    val sessionId: String,
    val bounds: ScreenBounds,
    val capturer: InstanceScreen,
    val settings: CaptureSettings,
    private val source: PointerHandle,
    internal val encoder: AnnotationTrack,
    internal val frames: EncodedFrame,
    private val timeline: FrameRecorder,
    private val guard: CaptureControl2,
    pace: Pace,
    private val waiter: WaitRegistry,
    seed: Long,
) : GestureContext {

    /**
     * Kept in an atomic reference so updatePace can replace the pace atomically.
     */
    private val paceRef = AtomicReference(pace)
    override val random = Random(seed)

    override val context: PointerHandle
        get() = source

    override val pace: Pace
        get() = paceRef.get()

    override val device: PointerDevice
        get() = encoder

    val outputPath: Path
        get() = settings.path

    fun updatePace(update: (Pace) -> Pace): Pace = paceRef.updateAndGet(update)

    // The guard is resumed only if recording could not be started.
    fun runExclusive(block: () -> Unit) {
        guard.pause()
        var started = false
        try {
            timeline.warmUp()
            block()
            timeline.start()
            started = true
        } finally {
            if (!started) guard.resume()
        }
    }

    /**
     * While recording is active, time follows delivered frames; otherwise it follows the frame
     * count.
     */
    fun currentTimeMillis(): Long =
        framesToMillis(if (timeline.isActive) timeline.deliveredFrames else timeline.frameCount)

    fun currentClip(): Clip? = timeline.stats

    /**
     * Polls pollFrame until it returns non-null, comparing frame against elapsed milliseconds.
     */
    fun awaitFrame(frame: Long, timeout: Duration): WaitPolicy? =
        waiter.awaitCondition(timeout) { pollFrame(this, frame) }

    fun composite(): WritableImage {
        val source = frames as? FrameImageSource
            ?: throw IllegalStateException("the frames of video session \"$sessionId\" come from a source that draws no frame apart from the recording, so no composite of them can be taken")
        return source.image()
    }

    fun clipToMillis(result: RecordingResult): Long = framesToMillis(result.frameCount)

    // Keeps the windows that do not lie fully inside the session's bounds.
    fun filterWindows(list: List<WindowInfo>): List<WindowInfo> {
        return list.filter { !contains(bounds, it.bounds) }
    }

    fun stop() {
        timeline.stop()
        encoder.clear()
        waiter.completeReady()
        guard.resume()
    }

    fun halt() {
        timeline.stop()
        encoder.clear()
        waiter.completeReady()
    }

    fun captureFor(duration: Duration): RecordingResult = timeline.finish(duration)

    /**
     * Multiplying before dividing keeps precision: 45 frames at 30 fps give 1500 ms, and fractions
     * are truncated.
     */
    private fun framesToMillis(frames: Int): Long = frames * 1000L / settings.fps

    /**
     * Edges count as inside: x 10 with width 90 fits within x 0 with width 100.
     */
    private fun contains(outer: ScreenBounds, inner: ScreenBounds): Boolean =
        inner.x >= outer.x && inner.y >= outer.y &&
                inner.x + inner.width <= outer.x + outer.width &&
                inner.y + inner.height <= outer.y + outer.height

    private fun pollFrame(session: PuppetVideoSession, targetMillis: Long): WaitPolicy? {
        val clip = session.timeline.stats
        val elapsed = session.currentTimeMillis()
        // A finished clip takes precedence over the elapsed time.
        return if (clip != null) ValueHolder(clip)
        else if (elapsed >= targetMillis) TimedWait(elapsed) else null
    }

    companion object
}
