package unnamed

import java.io.IOException
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A frame sink that spools frames to a file beside the recording and feeds them to an encoder
 * only when the recording is awaited.
 *
 * After [finish], further writes are refused. Every path that starts an encoder publishes it
 * first and then re-checks the aborted flag, so a concurrent [finish] always reaches it.
 */
internal class FrameSpool private constructor(
    private val spoolFile: Path,
    private val frameSize: Int,
    private val spoolStream: OutputStream,
    private val encoderFactory: () -> FrameSink,
    private val clock: () -> Long,
) : FrameSink {
    private val lock = Any()
    private val aborted = AtomicBoolean(false)
    // Read by finish() from another thread.
    @Volatile
    private var activeEncoder: FrameSink? = null

    override fun writeFrame(bytes: ByteArray) {
        synchronized(lock) {
            if (aborted.get()) {
                throw IOException("the recording spooled to \"$spoolFile\" was aborted")
            }
            spoolStream.write(bytes)
        }
    }

    override fun awaitEvent(duration: Duration): ProbeResult {
        // The deadline is taken before the stream is closed, so closing and reading back count
        // against the caller's duration.
        val deadline = clock() + duration.toNanos()
        // Closing under the lock waits for a write in progress and makes later writes fail on the
        // closed stream.
        closeStream()
        try {
            return encodeSpooled(deadline, duration)
        } finally {
            deleteSpoolFile()
        }
    }

    override fun finish() {
        // The flag is set before the encoder is read, so a start that publishes afterwards sees it
        // on its re-check.
        aborted.set(true)
        // This only reaches an encoder already published; a later one is finished by the re-check
        // in encodeSpooled.
        activeEncoder?.finish()
        closeStream()
        deleteSpoolFile()
    }

    private fun encodeSpooled(deadline: Long, duration: Duration): ProbeResult {
        if (aborted.get()) return abortedResult()
        val encoder = try {
            encoderFactory()
        } catch (e: IOException) {
            return NotEncoded(
                "the encoder could not be started for the frames spooled to \"$spoolFile\": " +
                    e.message,
                "",
            )
        }
        // A cancel that landed while the encoder was starting never reaches the new one, and
        // submitting first closes the race for one that fires a moment from now.
        activeEncoder = encoder
        // Re-checked after publishing: either finish() sees this encoder or this check sees the
        // flag.
        if (aborted.get()) {
            encoder.finish()
            return abortedResult()
        }
        val fed = try {
            feedSpooledFrames(encoder, deadline)
        } catch (e: IOException) {
            return recoverFromReadError(encoder, deadline, e)
        }
        if (!fed) {
            // A deadline that expired while frames remained is a timeout.
            encoder.finish()
            return TimedOut(duration, "")
        }
        return encoder.awaitEvent(remainingTime(deadline))
    }

    private fun abortedResult(): ProbeResult =
        NotEncoded("the recording was aborted before its spooled frames were encoded", "")

    /** False when the deadline expired. A partial frame at the end counts as the end of the spool. */
    private fun feedSpooledFrames(encoder: FrameSink, deadline: Long): Boolean {
        // One buffer is reused for every frame, so the encoder must consume each frame before the
        // next read overwrites it.
        val frame = ByteArray(frameSize)
        return Files.newInputStream(spoolFile).use { input ->
            while (clock() < deadline) {
                // With frameSize 100 and 250 spooled bytes, two frames are fed and the last 50
                // bytes are dropped.
                if (input.readNBytes(frame, 0, frameSize) < frameSize) return true
                encoder.writeFrame(frame)
            }
            false
        }
    }

    private fun recoverFromReadError(encoder: FrameSink, deadline: Long, e: IOException): ProbeResult {
        // An encoder that ended cleanly still lost frames, so the result says they were not all encoded.
        val result = encoder.awaitEvent(remainingTime(deadline))
        // Only a clean exit is turned into a failure; a nonzero exit or timeout already reports
        // trouble and is passed on.
        if (result is Completed && result.exitCode == 0) {
            return NotEncoded(
                "the frames spooled to \"$spoolFile\" could not all be read back into the encoder: " +
                    e.message,
                result.message,
            )
        }
        return result
    }

    private fun closeStream() {
        synchronized(lock) {
            try {
                spoolStream.close()
            } catch (_: IOException) {
                // Nothing remains to be written either way.
            }
        }
    }

    private fun deleteSpoolFile() {
        try {
            Files.deleteIfExists(spoolFile)
        } catch (e: IOException) {
            logger.warn(e) { deletionFailureMessage(this) }
        }
    }

    private fun remainingTime(deadline: Long): Duration =
        Duration.ofNanos((deadline - clock()).coerceAtLeast(0L))

    companion object {
        private val logger by lazy { ServiceLogger.logger() }

        fun spoolFileFor(settings: CaptureSettings): Path =
            settings.path.resolveSibling("${settings.path.fileName}.frames")

        fun create(settings: CaptureSettings, encoderFactory: () -> FrameSink, clock: () -> Long): FrameSpool {
            val spoolFile = spoolFileFor(settings)
            return FrameSpool(
                spoolFile,
                settings.frameBytes,
                Files.newOutputStream(spoolFile),
                encoderFactory,
                clock,
            )
        }

        private fun deletionFailureMessage(spool: FrameSpool): String =
            "the frames spooled to \"${spool.spoolFile}\" could not be deleted"
    }
}
