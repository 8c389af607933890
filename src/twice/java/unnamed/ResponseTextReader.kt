package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/** Reads an HttpResponse's body as text. */
internal class ResponseTextReader {

    suspend fun readText(response: HttpResponse): String = response.bodyAsText()
}
