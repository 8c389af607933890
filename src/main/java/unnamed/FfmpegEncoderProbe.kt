package unnamed

import java.io.IOException
import java.nio.file.Path
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Runs one bounded probe of an ffmpeg executable and reports how it went.
 *
 * The output is read on its own thread, started before the process is waited on, so a full pipe buffer cannot
 * block the check. A process that does not exit in time is a [ProbeTimedOut]; a process that exits but keeps its output
 * open is a [ProbeFailed].
 *
 * @constructor the bound for ffmpeg answering the probe command.
 */
class FfmpegEncoderProbe(private val timeout: Duration) {

    /**
     * Standard error is merged into standard output, so the listing is read whichever stream
     * ffmpeg writes to.
     */
    fun probeEncoders(path: Path): SessionEvent {
        val process = try {
            ProcessBuilder(listOf(path.toString()) + probeArgs)
                .redirectErrorStream(true)
                .start()
        } catch (e: IOException) {
            return ProbeFailed(e.message ?: ClassNames.nameOf(e))
        }
        // The reader thread starts before waitFor, so a chatty process cannot stall on a full
        // pipe.
        val drained = readOutputAsync(process)
        return try {
            if (!process.waitFor(timeout.toMillis(), TimeUnit.MILLISECONDS)) {
                // On timeout the process is killed and its partial output is dropped.
                process.destroyForcibly()
                ProbeTimedOut(timeout)
            } else {
                val exitCode = process.exitValue()
                // The exit code is taken first; the output then gets at most drainTimeout more,
                // since a child can keep the pipe open.
                ProbeCompleted(exitCode, drained.get(drainTimeout.toMillis(), TimeUnit.MILLISECONDS))
            }
        } catch (e: TimeoutException) {
            process.destroyForcibly()
            ProbeFailed("ffmpeg exited but kept its output open for more than ${drainTimeout.toSeconds()} seconds")
        } catch (e: InterruptedException) {
            process.destroyForcibly()
            // The interrupt flag is set again so the caller can still see it.
            Thread.currentThread().interrupt()
            ProbeFailed("the thread waiting for ffmpeg was interrupted")
        }
    }

    private fun readOutputAsync(process: Process): CompletableFuture<String> =
        CompletableFuture<String>().also { done ->
            val reader = Thread({
                val text = try {
                    // A read error yields empty output, which the validator rejects as blank.
                    process.inputStream.bufferedReader().use { it.readText() }
                } catch (e: IOException) {
                    ""
                }
                done.complete(text)
            }, "ffmpeg-encoders-probe").apply { isDaemon = true }
            reader.start()
        }

    companion object {
        val defaultTimeout: Duration = Duration.ofSeconds(10L)

        // how long to wait for the rest of the output once ffmpeg has exited
        private val drainTimeout: Duration = Duration.ofSeconds(2L)
    }
}
