/*
 * Posts an activation request as JSON to the activation endpoint and turns the reply status into a
 * response object. A 201 Created gives the success singleton, a 400 is decoded into an error
 * response, and any other status goes to UnexpectedResponseReader.readBodyOrThrow. The same
 * LicensingJson instance encodes the request and decodes the error body.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationRequest
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationResponse
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorActivationResponse
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessActivationResponse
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

suspend fun sendActivationRequest(
    client: HttpClient, activationRequest: ActivationRequest
): ActivationResponse {
    val url = ActivationUrls.activateUrl()
    val response: HttpResponse = client.post {
        method = HttpMethod.Post
        url(url)
        addBuildHeaders(this)
        contentType(ContentType.Application.Json)
        setBody(LicensingJson.json.encodeToString(activationRequest))
        timeout {
            // The value is in milliseconds, so the whole request may take thirty seconds.
            requestTimeoutMillis = 30_000
        }
    }

    return when (response.status) {
        HttpStatusCode.Created -> SuccessActivationResponse

        HttpStatusCode.BadRequest -> {
            // The body is read once into a string so it can be parsed and also quoted in the
            // exception message.
            val body = response.bodyAsText()
            try {
                LicensingJson.json.decodeFromString<ErrorActivationResponse>(body)
            } catch (e: Exception) {
                // A 400 whose body does not parse as ErrorActivationResponse becomes a
                // RuntimeException that carries the status code and raw body, with the parse
                // failure as its cause.
                throw RuntimeException(
                    "failed to parse response body: status=[${response.status.value}], body=[$body]", e
                )
            }
        }

        else -> UnexpectedResponseReader.readBodyOrThrow(response)
    }
}
