/*
 * Turns a synthesis response into a ChoiceKind. A non-200 status becomes an HttpFailure with the
 * code, reason and body text, while a 200 body is streamed to outputPath through
 * SpeechClient.writeChannel.
 */
package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.nio.file.Path

internal class ResponseHandlerBlock(
    private val speechClient: SpeechClient,
    private val outputPath: Path,
) {

    suspend fun handleResponse(response: HttpResponse): ChoiceKind {
        // Only exactly 200 counts as success, so any other 2xx code also returns an HttpFailure.
        if (response.status != HttpStatusCode.OK) {
            val body = response.bodyAsText()
            return HttpFailure(response.status.value, response.status.description, body)
        }

        val channel = response.bodyAsChannel()
        speechClient.writeChannel(channel, outputPath)
        return SuccessResult2
    }

}
