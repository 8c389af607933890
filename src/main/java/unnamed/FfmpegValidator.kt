package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import java.math.BigDecimal
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/**
 * Checks that an ffmpeg executable really is ffmpeg and carries the WebP encoder, before it's spent on a recording.
 *
 * [probeRunner] runs the probe command against the executable and hands over only what came of it; the listing it
 * produces has to name the WebP encoder.
 *
 * @constructor runs the probe against an executable and reports how it went.
 */
class FfmpegValidator(private val probeRunner: (Path) -> SessionEvent) {

    /** A listing that names the WebP encoder. */
    fun validate(path: Path): EncoderListing {
        // The cheap file checks run before the probe, so no process is started for a path that
        // cannot run.
        checkExecutable(path)
        return interpretProbe(path)
    }

    // Cheap, process-free screens first: a .cmd or .bat file is not an ffmpeg that can be spawned directly, and
    // naming that beats reporting whatever the OS makes of running it.
    private fun checkExecutable(path: Path) {
        val reference = "DBSCHEMA_AI_PUPPET_FFMPEG points to \""
        // Every message starts with the environment variable name and the path, so the user knows
        // which setting to change.
        if (!Files.exists(path)) throw CheckException("${reference}${path}\", where nothing exists")
        if (!Files.isRegularFile(path)) throw CheckException(
            "$reference$path\", which is a directory or another special file rather than an executable"
        )
        if (!Files.isExecutable(path)) throw CheckException("$reference$path\", which lacks execute permission")
        // A path without a file name becomes empty text, which matches no shim extension.
        val name = path.fileName?.toString()?.lowercase().orEmpty()
        // The check ignores case, so FFMPEG.CMD is rejected as well.
        if (shimExtensions.any { name.endsWith(it) }) throw CheckException(
            "$reference$path\": a .cmd or .bat shim cannot be used, name the ffmpeg executable itself"
        )
    }

    private fun interpretProbe(path: Path): EncoderListing {
        val probe = probeRunner(path)
        return when (probe) {
            is ProbeFailed -> throw CheckException(
                "ffmpeg at \"$path\" failed to run $probeCommand: ${probe.reason}"
            )

            is ProbeTimedOut -> throw CheckException(
                "ffmpeg at \"$path\" left $probeCommand unanswered for ${probe.after.formatSeconds()}"
            )

            is ProbeCompleted -> {
                // A nonzero exit is rejected even when output exists, so an error listing never
                // counts as a valid listing.
                if (probe.exitCode != 0) throw CheckException(
                    "ffmpeg at \"$path\" answered $probeCommand with exit status ${probe.exitCode}"
                )
                // Output made only of whitespace counts as empty.
                if (probe.output.isBlank()) throw CheckException(
                    "ffmpeg at \"$path\" answered $probeCommand with no output, so it is not an ffmpeg"
                )
                val listing = EncoderListing(probe.output)
                // The name must appear as a whole word, not as part of a longer encoder name.
                if (!listing.containsWord(webpEncoderName)) throw CheckException(
                    "ffmpeg at \"$path\" does not list the $webpEncoderName encoder " +
                        "($probeCommand); a build with libwebp support is required"
                )
                listing
            }
        }
    }

    private fun Duration.formatSeconds(): String {
        val millis = toMillis()
        // Whole seconds print without decimals; 1500 ms becomes "1.5" and 10000 ms becomes "10".
        val decimal = if (millis % 1000L == 0L) {
            (millis / 1000L).toString()
        } else {
            BigDecimal.valueOf(millis, 3).stripTrailingZeros().toPlainString()
        }
        // Only exactly "1" takes the singular, so 1.5 reads "1.5 seconds".
        return if (decimal == "1") "1 second" else "$decimal seconds"
    }

    companion object {
        // The encoder the WEBP recording format uses.
        private val webpEncoderName: String = RecordingFormat.WEBP.codec

        private val shimExtensions = listOf(".cmd", ".bat")
    }
}
