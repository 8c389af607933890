/*
 * Gives a loan back by posting to the release URL for the id, with the stored key as API key and a
 * 30-second timeout.
 */
package unnamed

import io.ktor.client.plugins.timeout
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode

class PolicyRepository(private val client: HttpClientProvider) {
    fun releaseSession(id: Long, sessionId: String) = runBlocking(client) {
        val url = LicensingUrls.getLoanReleaseUrl(id)
        val response = post(url) {
            addBuildHeaders(this)
            header("X-API-Key", sessionId)
            accept(ContentType.Application.Json)
            timeout {
                requestTimeoutMillis = 30_000
            }
        }
        // Only 204 No Content counts as success; other statuses go to readBodyOrThrow, and any
        // text it returns is ignored.
        if (response.status != HttpStatusCode.NoContent) {
            UnexpectedResponseReader.readBodyOrThrow(response)
        }
        // The block ends with Unit, so the function returns Unit and not the value of the if.
        Unit
    }
}
