package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ParametersBuilder
import io.ktor.http.parameters

class FlsRequest(private val baseUrl: String, private val params: Map<String, String>) {

    /**
     * Sends the parameters to the FLS endpoint of the server and returns the status code with the response text.
     */
    suspend fun invokeRequest(client: HttpClient): HttpResponse2 {
        // All parameters go to the "/fls" path under the base URL, so the base URL should not end
        // with a slash.
        val url = "$baseUrl/fls"
        val requestParameters = parameters {
            appendParams(params, this)
        }

        // Redirects are followed by RedirectFollower, and the build headers and timeout are
        // applied to each request it sends.
        val response = RedirectFollower.followRedirects(client, url, requestParameters) {
            configureRequest()
        }

        val status = response.status.value
        val bodyText = response.bodyAsText()
        return HttpResponse2(status, bodyText)
    }

    private fun appendParams(source: Map<String, String>, builder: ParametersBuilder) {
        // Uses append, so each map entry becomes exactly one parameter value.
        source.forEach { (key, value) -> builder.append(key, value) }
    }

    /**
     * Configures HTTP request: headers and timeout.
     */
    private fun HttpRequestBuilder.configureRequest() {
        addBuildHeaders(this)
        // The whole request, including redirects handled here, must finish within 30 seconds or it
        // fails with a timeout.
        timeout { 
            this.requestTimeoutMillis = 30000 
        }
    }
}
