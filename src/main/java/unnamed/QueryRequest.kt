package unnamed

/**
 * What a run of a data source submits: the [dataSource], its [request] and the [index] of the run.
 */
class QueryRequest internal constructor(val dataSource: DataSource, val request: BoundSql, val index: Int)
