/*
 * A screen element naming a column by its table, optional schema, path and address kind.
 */
package unnamed

data class Column(
    val table: String,
    val schema: String?,
    val path: List<String>,
    val part: AddressKind,
) : ScreenElement
