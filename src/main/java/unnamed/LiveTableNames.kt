package unnamed

/** The names of a schema's tables and views. */
internal data class LiveTableNames(val tables: List<String>, val views: List<String>)
