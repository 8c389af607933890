/*
 * Identifies a table by name, optional schema and ColumnSection part.
 */
package unnamed

data class TableRef2(
    val name: String,
    val schema: String?,
    val part: ColumnSection,
) : ScreenElement {
    override fun toString(): String = "Table(name=$name, schema=$schema, part=$part)"
}
