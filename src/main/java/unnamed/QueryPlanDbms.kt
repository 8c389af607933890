package unnamed

import com.alravia.dbschema.dbms.Dbms

/** SQLite and its forks (Turso): SQLite's definition, explained with EXPLAIN QUERY PLAN. */
open class QueryPlanDbms(dbId: String) : Dbms(dbId, if (dbId == "Sqlite") null else "Sqlite") {
    constructor() : this("Sqlite")

    override fun canExplainPlan(): Boolean = true
}
