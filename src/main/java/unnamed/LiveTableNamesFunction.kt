package unnamed

/**
 * Function object wrapping readLiveTableNames, so ConnectionModule can take the reader as a plain
 * (QueryExecutor, QualifiedName) value.
 */
internal object LiveTableNamesFunction : (QueryExecutor, QualifiedName) -> LiveTableNames {

    fun loadLiveTableNames(envoy: QueryExecutor, entry: QualifiedName): LiveTableNames {
        val liveTableNames = loadTableNames(envoy, entry)
        return liveTableNames
    }


    override operator fun invoke(envoy: QueryExecutor, entry: QualifiedName): LiveTableNames {
        return this.loadLiveTableNames(envoy, entry)
    }

}
