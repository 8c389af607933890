/*
 * Reports unconnected tables only when some relation exists somewhere in the project. beforeCheck
 * scans the project once and stores the result together with that project, checkUnit reads the
 * stored flag, and reset clears it.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

/**
 * Flags tables with no foreign keys and no incoming relations, but only when
 * some table of the project has relations. Stays silent when no relations
 * exist anywhere in the project.
 *
 * Code: `orphan-table`.
 */
object OrphanTableRule : CheckRule(
    key = "orphan-table",
    targetClass = Table::class.java,
) {

    override fun checkProject(project: Project): Severity? = Severity.HINT

    /**
     * Volatile makes a value written by beforeCheck or reset visible to threads that read it in
     * checkUnit.
     */
    @Volatile
    private var cache: OrphanProjectCache? = null

    override fun beforeCheck(project: Project) {
        cache = OrphanProjectCache(project, scanForRelations(project))
    }

    override fun reset() {
        cache = null
    }

    override fun checkUnit(unit: AbstractUnit): String? {
        val table = unit as? Table ?: return null
        // The cheap local test runs first, so the project-wide lookup happens only for unconnected
        // tables.
        if (table.foreignKeys.isNotEmpty() || table.incomingRelations.isNotEmpty()) return null
        if (!hasAnyRelations(table.schema.project)) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text", table.name, TableUnits.tableAliasLower(table)
        )
    }

    private fun hasAnyRelations(project: Project): Boolean {
        val current = cache
        // The stored flag is used only for the identical project instance. Otherwise, or after
        // reset, every call rescans the project.
        if (current != null && current.project === project) return current.hasRelations
        return scanForRelations(project)
    }

    private fun scanForRelations(project: Project): Boolean {
        for (schema in project.schemas) {
            for (table in schema.tables) {
                // Stops at the first table that has any foreign key or any incoming relation.
                if (table.foreignKeys.isNotEmpty() || table.incomingRelations.isNotEmpty()) return true
            }
        }
        return false
    }
}

private class OrphanProjectCache(val project: Project, val hasRelations: Boolean)
