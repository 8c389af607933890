/*
 * Pairs a generated table's name with its primary-key column for foreign-key references.
 */
package unnamed

data class TableDef(val name: String, val pk: String)
