package unnamed

/**
 * Sets whether a DBMS converts the letter case of its names and prefixes tables with their schema
 * in the SQL it generates.
 */
object DbmsNamingUpdateToolCompanion
