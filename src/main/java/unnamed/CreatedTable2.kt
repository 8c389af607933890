/*
 * Holds a created table's name and the statement text that follows it.
 */
package unnamed

data class CreatedTable(
    val name: String,
    val definition: String
)
