package unnamed

/**
 * Function object wrapping readReadableTables, so ConnectionModule can take the reader as a plain
 * (Envoy, SchemaCatalogEntry) value.
 */
internal object ReadableTablesFunction : (Envoy, SchemaCatalogEntry) -> ReadableTables {

    fun loadReadableTables(envoy: Envoy, entry: SchemaCatalogEntry): ReadableTables {
        val readableTables = readReadableTables(envoy, entry)
        return readableTables
    }


    override operator fun invoke(envoy: Envoy, entry: SchemaCatalogEntry): ReadableTables {
        return this.loadReadableTables(envoy, entry)
    }

}
