/*
 * Asks the renewal endpoint for a renewed license key and maps the HTTP reply to a RenewalError
 * result. execute builds a GET URL from the license id and an encoded signature of the current
 * key, then sends it with a 30-second timeout. A 200 reply returns the new key text, 204 means no
 * renewal, and 400 is parsed as a JSON error code. Other statuses, and an invalid security code,
 * go to UnexpectedResponseReader.readBodyOrThrow.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.renewal.model.ErrorRenewalResponse
import com.alravia.dbschema.sys.licensing.api_clients.renewal.model.RenewalErrorCode
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

class RenewLicenseLambda(
    private val licenseInfo: LicenseInfo3,
    private val licenseKey: String
) {

    suspend fun execute(client: HttpClient): RenewalError {
        val licenseId = licenseInfo.id
        // Throws if the key has no SIGNATURE field, before any request is sent.
        val signature = SignatureEncoder.encodeSignature(licenseKey)

        val renewUrl = RenewalUrls.renewedLicenseUrl(licenseId, signature)

        // Prepare the request
        val request = HttpStatement(HttpRequestBuilder().apply {
            url(renewUrl)
            addBuildHeaders(this)
            timeout { requestTimeoutMillis = REQUEST_TIMEOUT_MILLIS }
            method = HttpMethod.Get
        }, client)

        val response = request.execute()

        // Handle response based on status code
        return when (response.status) {
            HttpStatusCode.OK -> {
                // Trimmed so surrounding whitespace or a trailing newline is not kept in the key.
                val newLicenseKey = response.bodyAsText().trim()
                RenewedResult2(newLicenseKey)
            }
            HttpStatusCode.NoContent -> {
                NoRenewalError
            }
            HttpStatusCode.BadRequest -> {
                val body = response.bodyAsText()
                // A 400 body that is not a valid error response throws, with the status and body
                // in the message.
                val errorResponse = try {
                    LicensingJson.json.decodeFromString<ErrorRenewalResponse>(body)
                } catch (ex: Exception) {
                    throw RuntimeException("failed to parse response body: status=[${response.status.value}], body=[$body]", ex)
                }

                when (errorResponse.errorCode) {
                    RenewalErrorCode.LICENSE_KEY_NOT_FOUND -> {
                        LicenseKeyNotFoundError
                    }
                    RenewalErrorCode.INVALID_SECURITY_CODE -> {
                        UnexpectedResponseReader.readBodyOrThrow(response)
                    }
                }
            }
            else -> {
                UnexpectedResponseReader.readBodyOrThrow(response)
            }
        }
    }

    companion object {
        private const val REQUEST_TIMEOUT_MILLIS = 30000L
    }
}
