package unnamed

/** The table reference resolved to nothing: no table, or more name parts than a table has. */
data object EndToken : TableTarget()
