/*
 * Table name and SQL, with a description parsed once at construction.
 */
package unnamed

internal data class StoredTable(val name: String, val sql: String) {
    val description: String? = SqlIdentifiers.instance.parseCreateTable(sql)?.definition
}
