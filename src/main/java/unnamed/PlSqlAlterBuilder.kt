package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.DbUnit
import com.alravia.dbschema.schema.Function
import com.alravia.dbschema.schema.Procedure
import com.alravia.dbschema.schema.Rule
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Trigger

/**
 * Statements for procedures, functions, triggers and rules. A unit is created by its own text,
 * which holds the whole CREATE statement, and dropped by the DBMS's drop template for its kind.
 */
class PlSqlAlterBuilder(def: DbmsDef) : DbmsScriptBase(def) {

    /** The unit's CREATE statement; empty when the unit has no text. */
    fun generate(pair: SyncPair, unit: Sql): AlterScript {
        val script = AlterScript(def.dbId)
        val text = unit.text?.trim()
        if (!text.isNullOrEmpty()) script.add(AlterStatement(pair, text))
        // Routines come after the tables and views they read; triggers after their table.
        return script.addDependency(unit, 40).setSortOrder(if (unit is Trigger) 9000 else 8000)
    }

    fun drop(pair: SyncPair, unit: Sql): AlterScript {
        val statement = when (unit) {
            is Rule -> AlterStatement(pair, def.ruleDrop.sql)
                .set(ScriptToken.ruleName, DbmsDef.unitName(unit))
                .set(ScriptToken.table, DbmsDef.unitName(unit.owningTable))
            is Trigger -> AlterStatement(pair, def.triggerDrop.sql)
                .set(ScriptToken.triggerName, DbmsDef.unitName(unit))
                .set(ScriptToken.table, DbmsDef.unitName(unit.owningTable))
            is Function -> AlterStatement(pair, def.functionDrop.sql).set(ScriptToken.functionName, DbmsDef.unitName(unit))
            is Procedure -> AlterStatement(pair, def.procedureDrop.sql).set(ScriptToken.procedureName, DbmsDef.unitName(unit))
            else -> return AlterScript(def.dbId)
        }
        // Dropped before the tables they use are dropped.
        return AlterScript(def.dbId, statement.set(ScriptToken.schema, (unit as DbUnit).schema.ref())).addDependency(unit, 5).setSortOrder(500)
    }
}
