/*
 * Runs the table_update tool. It checks every requested table change first, then writes each
 * change onto its Table in the project model, together with a snapshot closure that can write the
 * old values back. planItems validates all items and resolves their super-table links into
 * TableUpdatePlan objects before applyPlan touches any table. planItems, resolveSuperTableLink,
 * resolveSuperTable and checkNoCycle share one identity map of the links planned so far, so items
 * must be planned in list order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.TableRef
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateItem
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.table.UpdatedTable
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.util.Collections
import java.util.IdentityHashMap

internal class TableUpdateTool(
    private val projectProvider: ProjectResolver,
    private val changeRecorder: FeatureLicense,
) : AiToolHandler<TableUpdateArguments, TableUpdateResult> {

    override val name: String = "table_update"

    override val description: String =
        "Changes tables' comment, comment tags, options or type, and in a logical design their " +
                "super-table and discriminator; an empty text clears it."

    override val isReadOnly: Boolean = true
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.EditingTheModel

    override fun process(arguments: TableUpdateArguments): TableUpdateResult {
        requireDistinctItems("tables", arguments.tables) { "\"${it.table}\"" }
        val session = projectProvider.findById(arguments.projectId)
        val project = session.project
        // All items are checked and resolved here before anything is written, so an invalid item
        // anywhere in the list stops the call before any table changes.
        val plan = planItems(project, project.requireSchema(arguments.schema), arguments.tables)
        val notice = offlineNoticeForUnits(session, changeRecorder, plan.map { it.table })
        // Each table's snapshot is taken just before its own item is applied. It therefore holds
        // exactly the values that item overwrites, and it is handed to runWithRollback as the way
        // to restore them.
        invokeWithRollback(plan) { item ->
            runWithRollback(snapshotTable(item.table, project)) { applyPlan(item, project) }
        }
        goOffline(session)
        // This is read after the writes, so a table that got a new super-table, or had it removed,
        // reports the new value or null.
        val updated = plan.map { UpdatedTable(it.table.name, it.table.superTable?.name) }
        return TableUpdateResult(tables = updated, note = notice)
    }

    // Checks every item before any table is changed and works out its super-table link.
    private fun planItems(
        project: Project,
        schema: Schema,
        items: List<TableUpdateItem>,
    ): List<TableUpdatePlan> {
        // Tables are compared by object identity, so two items that resolve to the same Table are
        // caught whatever text named it.
        val seen = Collections.newSetFromMap(IdentityHashMap<Table, Boolean>())
        // The super-table each earlier item of this call gives its table, so the cycle check sees those links.
        val superLinks: MutableMap<Table, Table?> = IdentityHashMap()
        return items.map { item ->
            val table = schema.requireTable(item.table)
            if (!seen.add(table)) throw toolError(
                "Table \"${table.name}\" is in two items of this call; give its changes in one."
            )
            // removeSuperTable is a plain Boolean, so false counts as not given; an item must set
            // at least one of the seven fields.
            if (item.comment == null && item.commentTags == null && item.options == null && item.type == null &&
                item.superTable == null && !item.removeSuperTable && item.discriminator == null
            ) {
                throw toolError(
                    "The item of table \"${item.table}\" changes nothing: give a comment, commentTags, options, type, " +
                            "superTable, removeSuperTable or discriminator."
                )
            }
            val commentTags = item.commentTags?.let { toTagMap(it) }
            val superLink = resolveSuperTableLink(project, table, item, superLinks)
            // Only items that touch inheritance are recorded, and a removal stores null. Example:
            // items A→B then B→A. A is recorded as B; checking B against A then walks from A to B
            // through the map and fails.
            if (superLink != null) superLinks[table] = superLink.superTable
            TableUpdatePlan(table, item, commentTags, superLink)
        }
    }

    // Writes the item's changes onto its table.
    private fun applyPlan(plan: TableUpdatePlan, project: Project) {
        val table = plan.table
        val item = plan.item
        item.comment?.let { table.comment = it }
        plan.commentTags?.let(table::setCommentTags)
        // options is free text, so an all-whitespace value clears the field rather than being stored as-is.
        item.options?.let { table.options = it.trimToNull() }
        item.type?.let { kind -> table.type = kind.tableType }
        if (plan.superTableLink != null) {
            plan.superTableLink.linkSuperTable(table, project)
        }
        table.refreshUnit()
    }

    /**
     * Captures the table's current fields and returns a closure that writes them all back, so it
     * must run before applyPlan changes the same table.
     */
    private fun snapshotTable(table: Table, project: Project): () -> Unit {
        val comment = table.comment
        val commentTags = table.commentTags
        val options = table.options
        val type = table.type
        val superLink = SuperTableLink(table.superTable, table.superTableDiscriminator)
        return {
            table.comment = comment
            table.setCommentTags(commentTags)
            table.options = options
            table.type = type
            // The super-table is compared by identity and the discriminator by equality. Relinking
            // is skipped when neither differs, for example when the item left inheritance alone.
            if (table.superTable !== superLink.superTable || table.superTableDiscriminator != superLink.superTableDiscriminator) {
                superLink.linkSuperTable(table, project)
            }
            table.refreshUnit()
            Unit
        }
    }

    private fun resolveSuperTableLink(
        project: Project,
        table: Table,
        item: TableUpdateItem,
        superLinks: Map<Table, Table?>,
    ): SuperTableLink? {
        // A null result means the item leaves inheritance alone, and applyPlan then skips
        // linkSuperTable.
        if (item.superTable == null && !item.removeSuperTable && item.discriminator == null) return null
        if (!project.isLogicalDesign) throw toolError(
            "Only a logical design gives a table a super-table or a discriminator."
        )
        if (item.superTable != null && item.removeSuperTable) throw toolError(
            "Table \"${item.table}\" is given superTable and removeSuperTable; give one of them."
        )
        // With neither superTable nor removeSuperTable given, the current super-table stands.
        val superTable = when {
            item.removeSuperTable -> null
            item.superTable != null -> resolveSuperTable(project, table, item.superTable, superLinks)
            else -> table.superTable
        }
        // Example: if only superTable is given and the table already has discriminator D, D is
        // kept under the new super-table; if removeSuperTable is given without a discriminator,
        // both become null.
        val discriminator = when {
            item.discriminator != null -> item.discriminator.trimToNull()
            superTable == null -> null
            else -> table.superTableDiscriminator
        }
        // This covers a discriminator sent together with removeSuperTable, and one sent for a
        // table that has no super-table and is given none.
        if (item.discriminator != null && superTable == null) throw toolError(
            "Table \"${item.table}\" has no super-table, and a discriminator tells its rows apart from a super-table's; give superTable too."
        )
        return SuperTableLink(superTable, discriminator)
    }

    // The chain is walked over this call's earlier planned links before the model's, so an A-to-B / B-to-A pair in one call is caught.
    private fun resolveSuperTable(
        project: Project,
        table: Table,
        ref: TableRef,
        superLinks: Map<Table, Table?>,
    ): Table {
        // Without a schema in the reference, the super-table is looked up in the table's own
        // schema.
        val schema = ref.schema?.let { project.requireSchema(it) } ?: table.schema
        val superTable = schema.requireTable(ref.table)
        checkNoCycle(table, superTable, superLinks)
        return superTable
    }

    // Fails when following super-table links from start leads back to table.
    private fun checkNoCycle(
        table: Table,
        start: Table,
        superLinks: Map<Table, Table?>,
    ) {
        // Stops at a table already visited, so a chain that already circles ends there.
        val seen = Collections.newSetFromMap(IdentityHashMap<Table, Boolean>())
        var current: Table? = start
        while (current != null && seen.add(current)) {
            // A superTable that is the table itself fails on the first step, since start is then
            // table.
            if (current === table) throw toolError(
                "Table \"${table.name}\" cannot inherit from that table, whose chain of super-tables leads back to it."
            )
            // containsKey tells a planned removal, stored as null, apart from a table this call
            // has not planned, which keeps its model super-table.
            current = if (superLinks.containsKey(current)) superLinks[current] else current.superTable
        }
    }

    // One checked item with the table it changes.
    private class TableUpdatePlan(
        val table: Table,
        val item: TableUpdateItem,
        val commentTags: HashMap<String, String>?,
        val superTableLink: SuperTableLink?,
    )

    companion object
}
