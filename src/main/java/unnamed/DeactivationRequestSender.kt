/*
 * An extension on HttpClient that posts a deactivation request as JSON and maps the reply status
 * to a response object. A 204 No Content gives the success singleton, a 400 is decoded into an
 * error response, and other statuses go to UnexpectedResponseReader.readBodyOrThrow. Success here
 * is 204, not 201, so a 201 reply takes the unexpected-response path.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationRequest
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationResponse
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorDeactivationResponse
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessDeactivationResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

suspend fun HttpClient.sendDeactivationRequest(
    deactivationRequest: DeactivationRequest,
): DeactivationResponse {
    val url = ActivationUrls.deactivateUrl()
    // post is called on the receiver, so the request goes through whichever client the extension
    // was invoked on.
    val response: HttpResponse = post {
        method = HttpMethod.Post
        url(url)
        addBuildHeaders(this)
        contentType(ContentType.Application.Json)
        setBody(LicensingJson.json.encodeToString(deactivationRequest))
        timeout {
            requestTimeoutMillis = 30_000
        }
    }

    return when (response.status) {
        HttpStatusCode.NoContent -> SuccessDeactivationResponse
        HttpStatusCode.BadRequest -> {
            // Reading the body into a string lets it be parsed and also reported verbatim if
            // parsing fails.
            val body = response.bodyAsText()
            try {
                LicensingJson.json.decodeFromString<ErrorDeactivationResponse>(body)
            } catch (e: Exception) {
                // An unparseable 400 body is wrapped with its status and raw text, and the decode
                // exception is kept as the cause.
                throw RuntimeException(
                    "failed to parse response body: status=[${response.status.value}], body=[$body]", e
                )
            }
        }

        else -> UnexpectedResponseReader.readBodyOrThrow(response)
    }
}
