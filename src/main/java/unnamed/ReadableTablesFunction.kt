package unnamed

/**
 * Function object wrapping readReadableTables, so ConnectionModule can take the reader as a plain
 * (QueryExecutor, QualifiedName) value.
 */
internal object ReadableTablesFunction : (QueryExecutor, QualifiedName) -> ReadableTables {

    fun loadReadableTables(envoy: QueryExecutor, entry: QualifiedName): ReadableTables {
        val readableTables = ReadableTableReader.loadTableNames(envoy, entry)
        return readableTables
    }


    override operator fun invoke(envoy: QueryExecutor, entry: QualifiedName): ReadableTables {
        return this.loadReadableTables(envoy, entry)
    }

}
