/*
 * Holds a table name with optional schema; toString joins them with a dot.
 */
package unnamed

class QualifiedName(
    val name: String,
    val schema: String?,
    val quoted: Boolean = false
) {
    var alias: String? = null

    override fun toString(): String {
        return if (schema != null) "${schema}.${name}" else name
    }
}
