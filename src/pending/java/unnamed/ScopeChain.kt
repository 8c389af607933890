package unnamed

/**
 * The sources enclosing this one, nearest first; the source itself is not included.
 */
internal fun DataSource.scopeChain(): List<DataSource> =
    generateSequence(parentSource, DataSource::parentSource).toList()
