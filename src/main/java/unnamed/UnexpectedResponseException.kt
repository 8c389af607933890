/*
 * Carries the status, request id and body of an unexpected response.
 */
package unnamed

class UnexpectedResponseException(
    val status: Int,
    private val requestId: String?,
    val body: String,
) : RuntimeException("unexpected response: status=[$status], requestId=[$requestId], body=[$body]")
