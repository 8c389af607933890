/*
 * Builds the text-to-speech POST carrying the SSML, the subscription key and an MP3 output format.
 * It runs the request as a prepared statement so the response stays open while
 * ResponseHandlerBlock streams the audio to outputPath.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.timeout
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.nio.file.Path

internal class SynthesizeRequestBlock(
    private val speechClient: SpeechClient,
    private val subscriptionKey: String,
    private val ssml: String,
    private val outputPath: Path,
) {
    suspend fun execute(client: HttpClient): ChoiceKind {
        val statement = client.preparePost {
            url(speechClient.endpoint)
            header("Ocp-Apim-Subscription-Key", subscriptionKey)
            header("X-Microsoft-OutputFormat", "audio-24khz-48kbitrate-mono-mp3")
            header("Cache-Control", "no-cache")
            accept(ContentType.Any)
            contentType(SpeechClient.SSML_CONTENT_TYPE)
            setBody(ssml)
            timeout { applyTimeouts(this) }
        }

        // The handler runs inside this block because the streamed body can only be read until the
        // block returns. Its ChoiceKind becomes this method's result.
        return statement.execute { response ->
            ResponseHandlerBlock(
                speechClient,
                outputPath
            ).handleResponse(response)
        }
    }

    private fun applyTimeouts(config: HttpTimeoutConfig) {
        // There is no overall limit, so a long audio download is not cut off. Stalls are still
        // bounded by the connect and socket timeouts, which are 50 seconds each by default.
        config.requestTimeoutMillis = Long.MAX_VALUE
        config.connectTimeoutMillis = speechClient.connectTimeout.toMillis()
        config.socketTimeoutMillis = speechClient.socketTimeout.toMillis()
    }
}
