package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * The statements that carry out differences on one database kind, and the refusals: changes the
 * database kind cannot make, reported instead of statements. [sort] orders the statements by their
 * sort order, then by the kind of their dependency (drops before creates before renames before comments).
 */
class AlterScript(val dbId: String, vararg statements: AlterStatement) {

    val statements: MutableList<AlterStatement> = statements.toMutableList()

    val refusals: MutableList<String> = ArrayList()

    @get:JvmName("hasNoStatements")
    val isEmpty: Boolean get() = statements.isEmpty()

    fun isEmpty(): Boolean = statements.isEmpty()

    fun add(statement: AlterStatement?): AlterScript {
        if (statement != null && !statement.isEmpty()) statements.add(statement)
        return this
    }

    fun addAll(script: AlterScript?): AlterScript {
        if (script != null) {
            script.statements.forEach { add(it) }
            refusals.addAll(script.refusals)
        }
        return this
    }

    fun addAll(list: Collection<AlterStatement>): AlterScript {
        list.forEach { add(it) }
        return this
    }

    /** Adds the dependency to every statement. */
    fun addDependency(unit: TreeUnit, kind: Int): AlterScript {
        statements.forEach { it.addDependency(unit, kind) }
        return this
    }

    /** Sets the sort order of the statements that have none yet. */
    fun setSortOrder(sortOrder: Int): AlterScript {
        statements.filter { it.sortOrder < 0 }.forEach { it.sortOrder = sortOrder }
        return this
    }

    /** Clears the sort order of every statement, so a later [setSortOrder] sets them all. */
    fun resetSortOrder(): AlterScript {
        statements.forEach { it.sortOrder = -1 }
        return this
    }

    /** Sorts the statements in place and returns the script text, open for the project's pre/post scripts. */
    fun sort(): StringBuilder {
        val sorted = statements.sortedWith(compareBy<AlterStatement> { it.sortOrder }.thenBy { it.dependency?.kind ?: 0 })
        statements.clear()
        statements.addAll(sorted)
        return StringBuilder(toString())
    }

    override fun toString(): String = statements.joinToString("\n\n") { it.getSQLWithTerminator(dbId) }
}
