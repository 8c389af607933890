/*
 * Runs a PostTextRequestBlock for the given URI and body inside runBlocking and returns the string
 * it produces.
 */
package unnamed

class ApiClient(private val session: HttpClientProvider) {

    fun sendRequest(uri: String, requestData: String): String {
        return runBlocking(session) { PostTextRequestBlock(uri, requestData).execute(this) }
    }
}
