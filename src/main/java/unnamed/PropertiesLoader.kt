/*
 * Fills a Properties object from a UTF-8 stream, loading it as is when DevMode.isDevMode() is true
 * and otherwise passing each line through Base64Codec.decode and loading the joined result. A null
 * stream returns at once and leaves the properties unchanged.
 */
@file:JvmName("PropertiesLoader")

package unnamed

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringReader
import java.nio.charset.StandardCharsets
import java.util.Properties

fun loadProperties(properties: Properties, inputStream: InputStream?) {
    if (null == inputStream) {
        return
    }
    InputStreamReader(inputStream, StandardCharsets.UTF_8).use { reader ->
        if (DevMode.isDevMode()) {
            properties.load(reader)
        } else {
            val decoded = StringBuilder()
            BufferedReader(reader).use { lines ->
                var line: String?
                while (lines.readLine().also { line = it } != null) {
                    // A newline goes only between decoded lines, so the joined text has no
                    // trailing newline.
                    if (decoded.isNotEmpty()) {
                        decoded.append("\n")
                    }
                    decoded.append(Base64Codec.decode(line))
                }
            }
            StringReader(decoded.toString()).use { reader ->
                properties.load(reader)
            }
        }
    }
}
