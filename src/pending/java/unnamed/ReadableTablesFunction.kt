package unnamed

/**
 * Function object wrapping readReadableTables, so ConnectionModule can take the reader as a plain
 * (QueryExecutor, SchemaCatalogEntry) value.
 */
internal object ReadableTablesFunction : (QueryExecutor, SchemaCatalogEntry) -> ReadableTables {

    fun loadReadableTables(envoy: QueryExecutor, entry: SchemaCatalogEntry): ReadableTables {
        val readableTables = readReadableTables(envoy, entry)
        return readableTables
    }


    override operator fun invoke(envoy: QueryExecutor, entry: SchemaCatalogEntry): ReadableTables {
        return this.loadReadableTables(envoy, entry)
    }

}
