package unnamed

import com.alravia.dbschema.dbms.Dbms

/**
 * The kinds of the MySQL family (MariaDB, TiDB, PlanetScale...): they build on the MySQL definition
 * unless their own says otherwise, and explain a query with EXPLAIN.
 */
open class BaseDialect(dbId: String) : Dbms(dbId, "MySql") {
    override fun canExplainPlan(): Boolean = true
}
