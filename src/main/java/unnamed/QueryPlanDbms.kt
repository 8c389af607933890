package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector

/** SQLite and its forks (Turso): SQLite's definition, explained with EXPLAIN QUERY PLAN. */
open class QueryPlanDbms(dbId: String) : Dbms(dbId, if (dbId == "Sqlite") null else "Sqlite") {
    constructor() : this("Sqlite")

    override fun canExplainPlan(): Boolean = true

    /** A SQLite database is a file that connecting to it creates (it knows no CREATE DATABASE): the file [name] is made so. */
    override fun createDatabase(connector: Connector, name: String, options: String?) {
        if (java.io.File(name).exists()) throw java.sql.SQLException("The file $name exists already")
        connector.instance = name
        connector.startEnvoy("Create database").use { it.connect() }
    }
}
