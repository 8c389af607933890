package unnamed

/** Trino and the engines built on it (Starburst): the generic definition, explained with EXPLAIN. */
open class TrinoBaseDbms(dbId: String) : SimpleExplainDbms(dbId)
