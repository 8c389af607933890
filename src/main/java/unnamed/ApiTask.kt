/*
 * Base for tasks that describe themselves, offer default parameters and run through a shared
 * ApiClient.
 */
package unnamed

import javafx.util.Callback

abstract class ApiTask(protected val api: ApiClient) {
    abstract fun getDescription(): String
    abstract fun getDefaultParams(): Map<String, String>
    abstract fun execute(params: Map<String, String>, callback: Callback<String, Any?>): String
}
