package unnamed

/**
 * Function object wrapping readLiveTableNames, so ConnectionModule can take the reader as a plain
 * (QueryExecutor, SchemaCatalogEntry) value.
 */
internal object LiveTableNamesFunction : (QueryExecutor, SchemaCatalogEntry) -> LiveTableNames {

    fun loadLiveTableNames(envoy: QueryExecutor, entry: SchemaCatalogEntry): LiveTableNames {
        val liveTableNames = readLiveTableNames(envoy, entry)
        return liveTableNames
    }


    override operator fun invoke(envoy: QueryExecutor, entry: SchemaCatalogEntry): LiveTableNames {
        return this.loadLiveTableNames(envoy, entry)
    }

}
