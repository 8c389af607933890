/*
 * Sends a string body as a JSON POST to a URL and returns the whole response body as text. The
 * caller passes in the HttpClient, so this class holds only the URL and the body.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.timeout
import io.ktor.client.request.accept
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal class PostTextRequestBlock(
    private val url: String,
    private val body: String,
) {

    suspend fun execute(client: HttpClient): String {
        val response = client.post {
            url(this@PostTextRequestBlock.url)
            accept(ContentType.Application.Json)
            contentType(ContentType.Application.Json)
            // The body is sent as given, not serialized here, so it must already be JSON text to
            // match the content type set above.
            setBody(this@PostTextRequestBlock.body)
            timeout { applyTimeout(this) }
        }
        return response.bodyAsText()
    }

    private fun applyTimeout(config: HttpTimeoutConfig) {
        // Limits the whole call to 30 seconds. Only the request timeout is set, so the connect and
        // socket timeouts stay as the client defines them.
        config.requestTimeoutMillis = 30_000
    }
}
