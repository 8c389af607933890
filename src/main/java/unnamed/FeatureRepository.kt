/*
 * Talks to the floating license server by sending only the parameters that apply as text values,
 * then reading FLS_ID and EDITION pairs out of the reply body. fetchLicense sends a user name and
 * returns either a session with its edition or a no-license result; release sends just the session
 * id, and unregister adds the UNREGISTER flag. All three go through sendRequest, which runs an
 * FlsRequest via runBlocking with the client provider.
 */
package unnamed

import io.ktor.client.plugins.timeout
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.parameters

class FeatureRepository(private val client: HttpClientProvider) {
    fun fetchLicense(serverUrl: String, userName: String): ExpiryRenewalOutcome {
        val response = sendRequest(serverUrl = serverUrl, isUnregisterRequest = false, userName = userName, sessionId = null)
        // A missing body gives a no-license result with no message.
        val body = response.body ?: return NoLicenseAvailableResult(null)
        // A body without an FLS_ID pair is returned as the no-license message.
        val idMatch = flsIdPattern.find(body)
            ?: return NoLicenseAvailableResult(body)
        // Group 1 holds the digits only, so "FLS_ID=42" yields "42".
        val sessionId = idMatch.groupValues[1]
        val editionMatch = editionPattern.find(body)
        editionMatch?.let {
            val editionValue = it.groupValues[1]
            // valueOf throws if the edition text names no LicenseEdition constant.
            val editionType = LicenseEdition.valueOf(editionValue)
            return SessionSuccess(sessionId, editionType)
        }
        // Reached only when FLS_ID was found but no EDITION pair was.
        throw ApiException("This DbSchema version requires a newer version of the Floating License Server. Please install the latest version of the License Server and try again.")
    }

    fun release(serverUrl: String, sessionId: String) {
        sendRequest(serverUrl = serverUrl, isUnregisterRequest = false, sessionId = sessionId)
    }

    fun unregister(serverUrl: String, sessionId: String) {
        sendRequest(serverUrl = serverUrl, isUnregisterRequest = true, sessionId = sessionId)
    }

    private fun sendRequest(
        serverUrl: String,
        isUnregisterRequest: Boolean,
        userName: String? = null,
        sessionId: String? = null,
        informationRequest: Boolean = false,
        logRequest: Boolean = false
    ): HttpResponse2 {
        // Flags that are false and null values are left out rather than sent empty or false.
        val requestParams = buildMap<String, Any> {
            if (isUnregisterRequest) {
                this["UNREGISTER"] = true
            }
            if (informationRequest) {
                this["INFO"] = true
            }
            if (logRequest) {
                this["LOG"] = true
            }
            userName?.let {
                this["USER_NAME"] = it
            }
            sessionId?.let {
                this["FLS_ID"] = it
            }
        }

        // Values become strings here, so a true flag is sent as "true".
        return runBlocking(client) { FlsRequest(serverUrl, requestParams.mapValues { it.value.toString() }).invokeRequest(this) }
    }

    companion object {
        /**
         * \Q..\E quotes the key literally; the captured value must be one or more digits.
         */
        private val flsIdPattern = Regex("""\QFLS_ID\E=(\d+)""")
        private val editionPattern = Regex("""\QEDITION\E=(\w+)""")
    }
}
