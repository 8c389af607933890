/*
 * The request is built here and run on a caller-supplied client; timeoutMillis and pollToken only
 * shape the URL. Its real time limit comes from applyTimeout. A non-200 reply is returned or
 * thrown by the shared reader.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.GetApiKeyResponse

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

/**
 * One HTTP GET for the API key. A 200 body is decoded as [GetApiKeyResponse]; any other status is
 * handed to [UnexpectedResponseReader].
 */
internal class LicenseFetchCoroutine(
    private val timeoutMillis: Long,
    private val pollToken: String,
) {
    suspend fun fetchApiKey(client: HttpClient): GetApiKeyResponse {
        val statement = HttpStatement(
            HttpRequestBuilder().also {
                // timeoutMillis is only passed to the server in the URL; it does not set the
                // client's time limit.
                it.url(LicensingUrls.getAuthCodeUrl(timeoutMillis, pollToken))
                addBuildHeaders(it)
                it.timeout { applyTimeout(this) }
                it.method = HttpMethod.Get
            },
            client,
        )

        val res = statement.execute()
        return when (res.status) {
            HttpStatusCode.OK -> {
                val responseTxt = res.bodyAsText()
                try {
                    LicensingJson.json.decodeFromString(GetApiKeyResponse.serializer(), responseTxt)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "failed to parse response body: status=[${res.status.value}], body=[$responseTxt]", e
                    )
                }
            }
            else -> UnexpectedResponseReader.readBodyOrThrow(res)
        }
    }
    
    /**
     * The limit is always 30 seconds. With timeoutMillis at 60000, the request is still cut off
     * after 30000 ms.
     */
    private fun applyTimeout(tm: HttpTimeoutConfig) {
        tm.requestTimeoutMillis = 30_000
    }
}
