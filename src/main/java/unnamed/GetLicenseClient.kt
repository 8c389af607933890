/*
 * Fetches a license by its key, using an API key, by posting to the license URL inside runApiCall
 * and decoding the JSON body into GetLicenseResponse. Non-OK statuses and bodies that cannot be
 * parsed are raised as exceptions inside the call block.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.GetLicenseResponse

import io.ktor.client.plugins.timeout
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.preparePost
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode

class GetLicenseClient(
    private val client: HttpClientProvider
) {

    fun fetchLicense(
        apiKey: String,
        licenseKey: String
    ): GetLicenseResponse = runApiCall(client) { httpClient ->

        val url = LicenseUrls.getLicenseUrl(licenseKey)

        val statement = httpClient.preparePost(url) {

            addBuildHeaders(this)

            header("X-API-Key", apiKey)

            accept(ContentType.Application.Json)

            // Applies only to this request and caps the whole exchange at 30 seconds.
            timeout {
                requestTimeoutMillis = 30_000
            }
        }

        val response = statement.execute()

        // Any status other than OK is reported by reading the body and throwing
        require(response.status == HttpStatusCode.OK) {
            UnexpectedResponseReader.readBodyOrThrow(response)
        }

        // Read once as text, so the raw body can be quoted in the parse error below.
        val body = response.bodyAsText()

        try {
            LicensingJson.json.decodeFromString<GetLicenseResponse>(body)
        } catch (ex: Exception) {
            throw RuntimeException(
                "failed to parse response body: status=[${response.status.value}], body=[$body]",
                ex
            )
        }
    }
}
