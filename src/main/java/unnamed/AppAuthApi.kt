/*
 * Sends an app-authorization request for an email address and fetches an API key for a license,
 * exposing both as plain calls run through runBlocking on a shared HTTP client provider.
 * requestAppAuth posts a JSON body and treats only 201 Created as success, decoding it into
 * AppAuthResponse. fetchApiKey hands its work to LicenseFetchCoroutine.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.GetApiKeyResponse
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request.AppAuthRequest
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request.AppAuthResponse
import io.ktor.client.plugins.timeout
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class AppAuthApi(private val client: HttpClientProvider) {
    fun requestAppAuth(email: String): AppAuthResponse = runBlocking(client) {
        val urlString = LicensingUrls.getAuthRequestsUrl()
        val httpResponse = post(urlString) {
            addBuildHeaders(this)
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)
            setBody(LicensingJson.json.encodeToString(AppAuthRequest(email)))
            timeout {
                // Caps this single request at 30 seconds.
                requestTimeoutMillis = 30_000
            }
        }
        // Only 201 counts as success, so even a 200 goes to the else branch.
        if (httpResponse.status == HttpStatusCode.Created) {
            val responseBody = httpResponse.bodyAsText()
            try {
                (LicensingJson.json.decodeFromString<AppAuthResponse>(responseBody))
            } catch (e: Exception) {
                // The status and raw body are put in the message so a malformed reply can be
                // inspected from the exception alone.
                throw RuntimeException("failed to parse response body: status=[${httpResponse.status.value}], body=[$responseBody]", e)
            }
        } else {
            // This branch is the value of the block, so readBodyOrThrow must yield an
            // AppAuthResponse or throw.
            UnexpectedResponseReader.readBodyOrThrow(httpResponse)
        }
    }

    /**
     * A new LicenseFetchCoroutine is built on each call, and its fetchApiKey runs with the client
     * scope as receiver.
     */
    fun fetchApiKey(licenseId: Long, key: String): GetApiKeyResponse = runBlocking(client) { LicenseFetchCoroutine(licenseId, key).fetchApiKey(this) }
}
