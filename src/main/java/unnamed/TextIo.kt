/*
 * Reads UTF-8 text from a stream or reader, either whole or line by line up to a character cap,
 * joining lines with '\n'. Every method closes its source through use.
 */
package unnamed

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.StandardCharsets

object TextIo {
    fun readText(stream: InputStream): String = stream.bufferedReader(Charsets.UTF_8).use(BufferedReader::readText)

    @JvmStatic
    fun readLinesUpTo(stream: InputStream, limit: Int): String {
        val builder = StringBuilder()
        var total = 0

        BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).use { reader ->
            for (line in reader.lineSequence()) {
                // Only line characters count, not the '\n' separators. Example with limit 10:
                // "abcd" (4) and "efghij" (10) fit, then "k" (11) stops reading, so later short
                // lines are skipped too.
                if (total + line.length > limit) break
                if (builder.isNotEmpty()) builder.append('\n')
                builder.append(line)
                total += line.length
            }
        }

        return builder.toString()
    }

    // A limit of -1 reads every line.
    @JvmStatic
    fun readLinesBounded(reader: Reader?, limit: Int): String? {
        // A null reader gives null rather than an empty string.
        if (reader == null) return null
        val builder = StringBuilder()
        var total = 0
        // Closing the wrapper also closes the reader passed in.
        java.io.BufferedReader(reader).use { buffered ->
            for (line in buffered.lineSequence()) {
                // Only -1 means no cap; any other negative limit stops at the first line.
                if (limit == -1 || total + line.length <= limit) {
                    if (builder.isNotEmpty()) {
                        builder.append('\n')
                    }
                    builder.append(line)
                    total += line.length
                } else {
                    break
                }
            }
        }
        return builder.toString()
    }
}
