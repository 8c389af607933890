package unnamed

import java.nio.file.Path
import java.time.Duration

/** Builds the ffmpeg command line for a recording and starts the process. */
object FfmpegSessionFactory {
    /** How long a killed process is waited for. */
    val killTimeout: Duration get() = FfmpegSession.killTimeout

    /** The wait for a killed process plus the wait for its error output. */
    val totalTimeout: Duration get() = FfmpegSession.totalTimeout

    /**
     * Raw BGRA frames of the given size and rate are read from stdin ("-"); the format's own
     * arguments follow, and "-y" overwrites the output file.
     */
    fun buildArguments(
        ffmpeg: Path,
        settings: CaptureSettings,
    ): List<String> =
        listOf(
            ffmpeg.toString(),
            "-hide_banner",
            "-loglevel",
            "error",
            "-f",
            "rawvideo",
            "-pix_fmt",
            "bgra",
            "-s",
            "${settings.width}x${settings.height}",
            "-framerate",
            settings.fps.toString(),
            "-i",
            "-",
        ) + settings.format.ffmpegArgs + listOf("-y", settings.path.toString())

    /** Starts ffmpeg, discarding its standard output and collecting its error output. */
    fun start( ffmpeg: Path, settings: CaptureSettings): FfmpegSession {
        // Standard output is discarded so an unread pipe cannot fill up and stall ffmpeg; error
        // output is drained by a collector.
        val process =
            ProcessBuilder(buildArguments(ffmpeg, settings))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start()
        return FfmpegSession(process, StderrCollector.startCollector(process.errorStream))
    }
}
