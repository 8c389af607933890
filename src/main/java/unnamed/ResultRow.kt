package unnamed

/**
 * The named columns of one row of a result.
 */
class ResultRow(val columns: List<ResultColumn>) {
    /** The first column whose name matches [name], ignoring case. */
    fun findColumn(name: String): ResultColumn? =
        columns.firstOrNull { it.name.equals(name, ignoreCase = true) }
}
