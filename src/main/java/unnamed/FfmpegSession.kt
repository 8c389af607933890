package unnamed

import java.io.IOException
import java.io.OutputStream
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * One running ffmpeg process: frames are written to its standard input, and its error output is
 * collected while it runs.
 */
class FfmpegSession internal constructor(
    private val process: Process,
    private val errorDrain: StderrCollector,
) : FrameSink {
    private val stdin: OutputStream = process.outputStream

    override fun writeFrame(bytes: ByteArray) {
        stdin.write(bytes)
        stdin.flush()
    }

    /**
     * Closing stdin signals end of input so ffmpeg can finish; then the process gets [duration] to
     * exit.
     */
    override fun awaitEvent(duration: Duration): ProbeResult {
        try {
            stdin.close()
        } catch (ignored: IOException) {
            // The process may already have closed its end of the pipe.
        }
        val exited: Boolean =
            try {
                process.waitFor(duration.toMillis(), TimeUnit.MILLISECONDS)
            } catch (interrupted: InterruptedException) {
                // The interrupt flag is restored and the wait counts as not exited.
                Thread.currentThread().interrupt()
                false
            }
        // A process still running is killed, so its error pipe closes and the drain can finish.
        if (!exited) {
            finish()
            return TimedOut(duration, errorDrain.awaitOutput(drainTimeout))
        }
        return Completed(process.exitValue(), errorDrain.awaitOutput(drainTimeout))
    }

    override fun finish() {
        // Forcibly kills the process and waits up to [killTimeout]; an interruption stops the wait
        // early.
        process.toHandle().destroyForcibly()
        try {
            process.waitFor(killTimeout.toMillis(), TimeUnit.MILLISECONDS)
        } catch (interrupted: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    companion object {
        /** How long the collected error output is waited for. */
        private val drainTimeout: Duration = Duration.ofSeconds(2)

        /** How long a killed process is waited for. */
        val killTimeout: Duration = Duration.ofSeconds(2)

        /** The wait for a killed process plus the wait for its error output. */
        val totalTimeout: Duration = killTimeout.plus(drainTimeout)
    }
}
