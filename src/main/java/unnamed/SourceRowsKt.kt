package unnamed

/** The typed columns of [source]. */
fun rowsOf(source: Kind): List<TypedName> =
    readFirstRow(source).columns.map { TypedName(it.name, it.type) }

/** Whether [source] is [candidate] or a descendant of it in the hierarchy. */
fun isAncestor(source: BiDataSource, candidate: BiDataSource): Boolean =
    generateSequence(source) { it.parentSource }.any { it === candidate }

/** Whether either source is an ancestor of the other. */
fun isRelated(source: BiDataSource, other: BiDataSource): Boolean =
    isAncestor(source, other) || isAncestor(other, source)

/** Whether this source is [other] or nested in it. */
internal infix fun DataSource.at(other: DataSource): Boolean = isAncestor(this, other)

/** Whether either source is nested in the other, or both are one. */
internal infix fun DataSource.related(other: DataSource): Boolean = isRelated(this, other)
