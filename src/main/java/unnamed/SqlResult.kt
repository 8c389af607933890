/*
 * Pairs generated SQL text with its mutable named-parameter map.
 */
package unnamed

internal class SqlResult {
    val sql: String
    val params: MutableMap<String, Any?>

    constructor(sql2: String, params2: MutableMap<String, Any?>) {
        sql = sql2
        params = params2
    }
}
