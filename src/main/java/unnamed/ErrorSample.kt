/*
 * Holds a row number together with its own copy of that row's values.
 */
package unnamed

class ErrorSample(val row: Int, values: Map<String, Any>) {
    val values: Map<String, Any> = HashMap<String, Any>(values)
}
