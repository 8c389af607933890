/*
 * Sends a GET with build headers through the given Ktor client to the driver list URL. On 200 it
 * returns the body text, and any other status goes to UnexpectedResponseReader.readBodyOrThrow.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode

object DriverListDownloader {
    suspend fun invokeWithClient(client: HttpClient): String {
        val url = DriverUrls.driverListUrl()
        val request = client.prepareGet {
            url(url)
            addBuildHeaders(this)
        }
        val response = request.execute()
        return when (response.status) {
            HttpStatusCode.OK -> response.bodyAsText()
            else -> UnexpectedResponseReader.readBodyOrThrow(response)
        }
    }

}
