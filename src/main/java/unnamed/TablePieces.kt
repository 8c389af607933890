package unnamed

/**
 * What building a table's parts returns: the items reported for its
 * indexes, and those reported for its columns and foreign keys.
 */
internal class TablePieces(val indexes: List<Any>, val constraints: List<Any>)
