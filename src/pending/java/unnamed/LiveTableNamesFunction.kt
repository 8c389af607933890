package unnamed

/**
 * Function object wrapping readLiveTableNames, so ConnectionModule can take the reader as a plain
 * (Envoy, SchemaCatalogEntry) value.
 */
internal object LiveTableNamesFunction : (Envoy, SchemaCatalogEntry) -> LiveTableNames {

    fun loadLiveTableNames(envoy: Envoy, entry: SchemaCatalogEntry): LiveTableNames {
        val liveTableNames = readLiveTableNames(envoy, entry)
        return liveTableNames
    }


    override operator fun invoke(envoy: Envoy, entry: SchemaCatalogEntry): LiveTableNames {
        return this.loadLiveTableNames(envoy, entry)
    }

}
