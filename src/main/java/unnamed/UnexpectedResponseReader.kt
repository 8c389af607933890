/*
 * Turns an unexpected HTTP response into an UnexpectedResponseException that carries its status,
 * its X-Request-Id header (null when absent) and its body text.
 */
package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/** Drains the body of an unexpected HTTP response and throws [UnexpectedResponseException]. */
internal object UnexpectedResponseReader {

    suspend fun readBodyOrThrow(response: HttpResponse): Nothing {
        val body =
            try {
                response.bodyAsText()
            } catch (e: Exception) {
                "<<unreadable: ${e.message}>>"
            }
        throw UnexpectedResponseException(
            status = response.status.value,
            requestId = response.headers["X-Request-Id"],
            body = body,
        )
    }
}
