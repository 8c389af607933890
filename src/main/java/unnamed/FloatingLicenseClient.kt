/*
 * Asks the licensing service whether the loan with the given id is still valid, sending sessionId
 * as the API key with a 30-second timeout. The reply must be the text true or false.
 */
package unnamed

import io.ktor.client.plugins.timeout
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode

class FloatingLicenseClient(
    private val client: HttpClientProvider
) {
    fun checkSession(id: Long, sessionId: String): Boolean = runBlocking(client) {
        val url = LicensingUrls.getLoanValidityUrl(id)
        val response = post(url) {
            addBuildHeaders(this)
            header("X-API-Key", sessionId)
            accept(ContentType.Application.Json)
            timeout {
                requestTimeoutMillis = 30_000
            }
        }
        val content = if (response.status == HttpStatusCode.OK) {
            response.bodyAsText()
        } else {
            // For any status other than 200, the text returned by readBodyOrThrow is parsed like a
            // normal body.
            UnexpectedResponseReader.readBodyOrThrow(response)
        }
        // Only exact lowercase "true" or "false" parse; "True" or " true" throw.
        content.toBooleanStrictOrNull()
            ?: throw RuntimeException("unexpected response body [$content]")
    }
}
