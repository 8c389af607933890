package unnamed

/** Reference to a table or view, identified by schema name + table name. */
data class TableOrViewRef(
    val schemaName: String,
    val tableName: String,
) : ShapeRef {
    override fun toString() = "the table or view $schemaName.$tableName"
}
