package unnamed

import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Collects the tail of a process's stderr.
 *
 * A background daemon thread reads the bytes, and the awaiter waits for it up to a given
 * duration. When the wait runs out the output read so far is returned.
 */
internal class StderrCollector private constructor() {
    private val lock = Any()
    private var captured: ByteArray = ByteArray(0)
    private val finished = CountDownLatch(1)

    fun awaitOutput(duration: Duration): String {
        try {
            // The wait's result is ignored: a timeout and a finished pump both return what is
            // captured so far.
            finished.await(duration.toMillis(), TimeUnit.MILLISECONDS)
        } catch (_: InterruptedException) {
            // The interrupt flag is restored so callers still see it, and the partial output is
            // returned.
            Thread.currentThread().interrupt()
        }
        synchronized(lock) {
            return String(captured, StandardCharsets.UTF_8)
        }
    }

    private fun pump(stream: InputStream) {
        try {
            val buffer = ByteArray(1024)
            while (true) {
                val count = stream.read(buffer)
                if (count < 0) break
                appendChunk(buffer, count)
            }
        } catch (_: IOException) {
            // The pump ends with whatever was read.
        } finally {
            // Counted down on every exit, so a waiter never waits the full duration after the
            // stream ended.
            finished.countDown()
        }
    }

    private fun appendChunk(bytes: ByteArray, count: Int) {
        synchronized(lock) {
            // The read buffer is reused by the pump, so only the filled part is copied.
            val chunk = bytes.copyOf(count)
            val joined = captured + chunk
            captured =
                if (joined.size > maxBytes) joined.copyOfRange(joined.size - maxBytes, joined.size)
                else joined
        }
    }

    companion object {
        private const val maxBytes = 4096

        fun startCollector(stream: InputStream): StderrCollector {
            val collector = StderrCollector()
            Thread({ collector.pump(stream) }, "ffmpeg-stderr").apply {
                // A daemon thread does not keep the JVM alive if the process never closes stderr.
                isDaemon = true
                start()
            }
            return collector
        }
    }
}
