/*
 * Holds an HTTP status code and optional body; success means 200–299.
 */
package unnamed

data class HttpResponseDetails(val code: Int, val body: String?) {
    val isSuccess get() = code in 200..299

    companion object {

    }
}
