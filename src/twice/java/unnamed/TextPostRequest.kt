/*
 * Posts a JSON chat request to the URL that SubmitTicketUrl supplies. The ChatApi owner builds the
 * request from both prompts and its model settings. The whole body is then read as text and
 * returned together with the numeric status.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

class TextPostRequest(
    private val owner: ChatApi,
    /** System prompts */
    private val systemPrompt: String,
    /** User questions */
    private val userPrompt: String
) {
    /** Submit the request using the provided HttpClient */
    suspend fun executeWith(client: HttpClient): HttpResponse2 {
        // Fetched on each call, so a changed URL applies to the next request.
        val submitTicketUrl = SubmitTicketUrl.instance.getSubmitTicketUrl()
        val response = client.post {
            method = HttpMethod.Post
            url(submitTicketUrl)
            addBuildHeaders(this)
            contentType(ContentType.Application.Json)
            /** Body: chat request built by the ChatApi from the system and user prompts */
            setBody(
                owner.requestChat(
                    systemPrompt,
                    userPrompt,
                    owner.testModel(),
                    owner.modelName(),
                    owner.completionsPath(),
                    owner.type()
                )
            )
            method = HttpMethod.Post
        }
        // Reads the full body here, so callers get plain values instead of a live Ktor response.
        return HttpResponse2(response.status.value, response.bodyAsText())
    }
}
