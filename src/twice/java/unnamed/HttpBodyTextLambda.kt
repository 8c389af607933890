/*
 * Suspends until the Ktor response body is read, returning it as text.
 */
package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class HttpBodyTextLambda {
  suspend fun readBodyText(response: HttpResponse) = response.bodyAsText()
}
