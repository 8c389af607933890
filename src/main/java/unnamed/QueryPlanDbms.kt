package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector

/** SQLite and its forks (Turso): SQLite's definition, explained with EXPLAIN QUERY PLAN. */
open class QueryPlanDbms(dbId: String) : Dbms(dbId, if (dbId == "Sqlite") null else "Sqlite") {
    constructor() : this("Sqlite")

    override fun canExplainPlan(): Boolean = true

    /**
     * SQLite answers EXPLAIN QUERY PLAN with rows of id, parent, notused and detail: each step is titled by its
     * detail (`SCAN o`, `SEARCH c USING INTEGER PRIMARY KEY`) and hangs under its parent step.
     */
    override fun explainPlan(executor: QueryExecutor, sql: String): ExecutionPlan {
        val rows = ExportTask()
        executor.execute(ExplainMode.ExplainQueryPlan.buildStatement(sql.trim().removeSuffix(";").trimEnd()).statement, rows)
        val plan = ExecutionPlan(ArrayList(), ArrayList())
        for (row in 0 until rows.rowCount()) {
            val cells = (0 until rows.getColumnCount()).map { rows.getValueAt(row, it) }
            val detail = cells.last()?.toString()
            plan.addNested(cells[0].toString().toInt(), cells[1].toString().toInt(), detail, detail, detail, 0.0, cells.toTypedArray())
        }
        return plan
    }

    /** A SQLite database is a file that connecting to it creates (it knows no CREATE DATABASE): the file [name] is made so. */
    override fun createDatabase(connector: Connector, name: String, options: String?) {
        if (java.io.File(name).exists()) throw java.sql.SQLException("The file $name exists already")
        connector.instance = name
        connector.startEnvoy("Create database").use { it.connect() }
    }
}
