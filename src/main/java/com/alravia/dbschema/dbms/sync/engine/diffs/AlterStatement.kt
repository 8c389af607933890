package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.diagram.model.TreeUnit
import unnamed.ScriptToken

/**
 * One statement of an [AlterScript]: a template of the database kind with its tokens, the pair it was
 * made for, the units it depends on (each with a kind: 10 drop, 20 create, 30 rename, 60 comment) and
 * its sort order in the script. A user's own script from a project whose code is not trusted is
 * rendered commented out, so it is shown but never run.
 */
class AlterStatement @JvmOverloads constructor(
    val pair: SyncPair?,
    template: String?,
    val addTerminator: Boolean = false,
    val untrusted: Boolean = false,
) : SimpleStatement(template) {

    /** A unit this statement depends on, and the kind of the dependency. */
    data class Dependency(val unit: TreeUnit, val kind: Int)

    val dependencies = ArrayList<Dependency>()

    /** The first dependency, the one the statement was made for. */
    val dependency: Dependency? get() = dependencies.firstOrNull()

    /** -1 while no sort order is set. */
    var sortOrder: Int = -1

    /** The unit this statement creates, if it creates one. */
    var createdUnit: TreeUnit? = null
        private set

    /** The difference whose commit produced this statement. */
    var diff: AbstractDiff? = null

    override operator fun set(token: ScriptToken, value: Any?): AlterStatement {
        super.set(token, value)
        return this
    }

    fun addDependency(unit: TreeUnit, kind: Int): AlterStatement {
        dependencies.add(Dependency(unit, kind))
        return this
    }

    fun setSortOrder(sortOrder: Int): AlterStatement {
        this.sortOrder = sortOrder
        return this
    }

    fun creates(unit: TreeUnit): AlterStatement {
        createdUnit = unit
        return this
    }

    /** The statement text closed by a `;`, as it stands in a script for the database kind [dbId]. */
    fun getSQLWithTerminator(dbId: String): String {
        val text = toString()
        return if (text.isEmpty() || text.endsWith(";") || untrusted) text else "$text;"
    }

    override fun toString(): String {
        val text = super.toString()
        if (untrusted && text.isNotBlank()) {
            return "-- Skipped: the project is not trusted to run its code\n" + text.lines().joinToString("\n") { "-- $it" }
        }
        return if (addTerminator && text.isNotEmpty() && !text.endsWith(";")) "$text;" else text
    }
}
