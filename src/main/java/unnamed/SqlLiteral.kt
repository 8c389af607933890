/*
 * Wraps text in single quotes and doubles each inner one, so it's becomes 'it''s'.
 */
package unnamed

internal object SqlLiteral {
    fun quote(value: String): String = "'" + value.replace("'", "''") + "'"
}
