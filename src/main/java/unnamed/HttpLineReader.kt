package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.readUTF8Line

internal class HttpLineReader(
    private val onResponded: () -> Unit,
    private val onLine: suspend (String) -> Unit
) {

    suspend fun readLines(response: HttpResponse) {
        // Told before reading the body, so the caller sees a response arrived even if reading then
        // fails.
        onResponded()
        val channel = response.bodyAsChannel()
        while (true) {
            // A null line means the channel hit end of input.
            val line = channel.readUTF8Line() ?: break
            onLine(line)
        }
    }
}
