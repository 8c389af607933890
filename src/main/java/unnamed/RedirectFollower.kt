package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters
import org.apache.logging.log4j.LogManager
import java.net.URI

/**
 * Follows a form POST across redirects by hand: the same form request is replayed to each validated
 * redirect Location, up to [MAX_REDIRECTS] times.
 */
internal object RedirectFollower {

    suspend fun followRedirects(
        client: HttpClient,
        url: String,
        parameters: Parameters,
        block: HttpRequestBuilder.() -> Unit,
    ): HttpResponse {
        var location = url
        var hop = 0
        while (true) {
            val response =
                client.submitForm(
                    url = location,
                    formParameters = parameters,
                    encodeInQuery = false,
                    block = block,
                )
            if (response.status.value !in REDIRECT_RANGE) return response
            val next = resolveLocation(response, location)
            if (hop == MAX_REDIRECTS) {
                throw RedirectException("[$url] redirected more than $MAX_REDIRECTS times, the last time from [$location]. Please check the address.")
            }
            logger.info { replayMessage(location, next, response) }
            location = next
            hop++
        }
    }

    /**
     * Validates [response]'s Location against [requestUrl] before the follow-up request is replayed there.
     * DbSchema only replays a form across a **301, 302, 307 or 308**. The Location is resolved against
     * [requestUrl], so a relative Location becomes absolute, and an HTTPS URL must not be demoted to plain HTTP.
     * Returns the resolved absolute Location, or throws [RedirectException].
     */
    private fun resolveLocation(
        response: HttpResponse,
        requestUrl: String,
    ): String {
        val status = response.status.value
        val rawLocation = response.headers[HttpHeaders.Location]?.trim()?.takeIf { it.isNotEmpty() }
        if (status !in REPLAYED_REDIRECT_CODES) {
            throw RedirectException(
                "[$requestUrl] answered $status ${response.status.description}${redirectNote(rawLocation)}. " +
                    "DbSchema replays a form request across a 301, 302, 307 or 308 only, because those keep the parameters " +
                    "the server needs. Please check the address.",
            )
        }
        if (rawLocation == null) {
            throw RedirectException(
                "[$requestUrl] answered $status ${response.status.description} with no Location header, " +
                    "so DbSchema has nowhere to send the request. Please check the address.",
            )
        }
        val requestUri = URI(requestUrl)
        // URI.resolve throws IllegalArgumentException on a malformed or unsupported Location; wrap it into RedirectException.
        val target =
            try {
                requestUri.resolve(rawLocation)
            } catch (e: IllegalArgumentException) {
                throw RedirectException(
                    "[$requestUrl] answered $status ${response.status.description} redirecting to [$rawLocation], " +
                        "which is not an address DbSchema can send the request to: ${e.message}. Please check the address.",
                )
            }
        if (isHttpsDowngrade(requestUri, target)) {
            throw RedirectException(
                "[$requestUrl] answered $status ${response.status.description} redirecting to [$target], which would " +
                    "send the request over plain HTTP instead of HTTPS. DbSchema refuses that downgrade. Please check the address.",
            )
        }
        return target.toString()
    }

    private fun redirectNote(rawLocation: String?): String = rawLocation?.let { " redirecting to [$it]" }.orEmpty()

    private fun isHttpsDowngrade(
        requestUri: URI,
        target: URI,
    ): Boolean =
        requestUri.scheme.equals(HTTPS, ignoreCase = true) &&
            !target.scheme.equals(HTTPS, ignoreCase = true)

    private fun replayMessage(
        from: String,
        to: String,
        response: HttpResponse,
    ): String {
        val status = response.status.value
        return "[$from] redirected to [$to] with $status, and the request is being replayed there"
    }

    private val logger = ServiceLogger(LogManager.getLogger(classNameOf(RedirectFollower::class.java)))

    /** Statuses treated as redirects. */
    private val REDIRECT_RANGE: IntRange = 300..399

    /** The redirect statuses the form is replayed across, and nothing else. */
    private val REPLAYED_REDIRECT_CODES: Set<Int> = setOf(301, 302, 307, 308)

    /** How many redirects the follower chases before giving up, so a loop fails instead of spinning. */
    private const val MAX_REDIRECTS = 5

    private const val HTTPS = "https"
}
