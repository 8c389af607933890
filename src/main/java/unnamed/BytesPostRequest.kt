/*
 * Sends a raw byte array as an application/octet-stream POST to a fixed URL with the headers from
 * addBuildHeaders, and returns the unread Ktor response; the whole call is limited to 7000 ms.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

class BytesPostRequest(
    private val requestUrl: String,
    private val requestBody: ByteArray
) {
    suspend fun executeWith(client: HttpClient): HttpResponse {
        return client.post {
            method = HttpMethod.Post
            url(requestUrl)
            addBuildHeaders(this)
            contentType(ContentType.Application.OctetStream)

            setBody(requestBody)
            // The limit takes effect through Ktor's HttpTimeout plugin on the client.
            timeout { configureTimeout(this) }
            method = HttpMethod.Post
        }
    }

    private fun configureTimeout(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = 7000
    }
}
