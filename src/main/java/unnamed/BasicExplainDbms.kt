package unnamed

/** The MySQL family served as its own kind (SingleStore, MySQL on AWS): MySQL's definition and EXPLAIN. */
open class BasicExplainDbms(dbId: String) : SimpleExplainDbms(dbId, "MySql")
