/*
 * Holds an HTTP failure's status code, description and body as a ChoiceKind.
 */
package unnamed

data class HttpFailure(
    val statusCode: Int,
    val statusDescription: String,
    val body: String,
) : ChoiceKind
