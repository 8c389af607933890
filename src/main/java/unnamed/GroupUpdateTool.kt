package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateResult
import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.schema.Diagram
import javafx.scene.paint.Color

/**
 * Edits an existing group: rename, add tables, detach tables, or recolor. Tables added to this
 * group leave their former groups. A table already in the group is not added again. Remove a
 * group through group_delete.
 */
internal class GroupUpdateTool(private val sessionProvider: ProjectResolver) : AiToolHandler<GroupUpdateArguments, GroupUpdateResult> {
    override val name: String = "group_update"

    override val description: String =
        "Renames a group, adds or removes its tables, or recolors it; added tables leave their former groups."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.Diagrams

    override val isReadOnly: Boolean = true

    override fun process(arguments: GroupUpdateArguments): GroupUpdateResult = update(arguments)

    /**
     * Looks up the project, diagram and group, plans the whole update, and only then applies it,
     * so a refused call leaves the diagram untouched.
     */
    fun update(arguments: GroupUpdateArguments): GroupUpdateResult {
        val session = sessionProvider.findById(arguments.projectId)
        val diagram = session.project.findDiagram(arguments.diagram)
        val group = DiagramItemResolver.findGroup(diagram, arguments.group)
        val plan = planUpdate(diagram, group, arguments)
        val added = applyPlan(diagram, group, plan)
        return GroupOperations.buildUpdateResult(session, diagram, group, added)
    }

    /**
     * Builds the plan before anything changes. Tables already in the group are not added again;
     * removing every table of the group without adding any is refused.
     */
    private fun planUpdate(
        diagram: Diagram,
        group: Group,
        arguments: GroupUpdateArguments,
    ): GroupUpdatePlan {
        // A name equal to the group's current one counts as no change, so it skips the uniqueness
        // check and cannot alone satisfy the nothing-changes test.
        val newName = arguments.name?.let(GroupOperations::validateName)
            ?.takeIf { isDifferent(it, group.name) }
        if (newName != null) {
            // The group itself is ignored so that its own name does not count as a clash.
            GroupOperations.ensureUniqueName(diagram, newName, self = group)
        }
        // A color equal to the current one is dropped the same way as an unchanged name.
        val newColor = arguments.color?.let(ColorHexCodec::parse)
            ?.takeIf { isDifferent(it, group.color) }
        // Duplicates are removed, so naming a table twice adds or removes it once.
        val added = arguments.addTables.resolveTables(diagram).distinct()
        val removed = arguments.removeTables.resolveTables(diagram).distinct()
        // A table named in both lists is refused rather than resolved by order.
        val both = added.firstOrNull { it in removed }
        if (both != null) {
            throw toolError(
                "Table \"${both.entity.qualifiedName()}\" is both added and removed; " +
                    "name it once.",
            )
        }
        // Tables already in the group are filtered out here, so the nothing-changes check below
        // sees only real additions.
        val tablesToAdd = added.filterNot { it in group.depicts }
        // Passes the filtered additions: if every added table is already a member, the group still
        // counts as emptied.
        removed.checkRemovals(arguments, group, added = tablesToAdd)
        // Refuses a call that would change nothing, such as a rename to the same name or adding
        // only current members.
        if (newName == null && newColor == null && tablesToAdd.isEmpty() && removed.isEmpty()) {
            throw toolError(
                "The call changes nothing: give a value that differs from the group's own.",
            )
        }
        return GroupUpdatePlan(
            name = newName,
            color = newColor,
            add = tablesToAdd,
            remove = removed,
        )
    }

    private fun applyPlan(
        diagram: Diagram,
        group: Group,
        plan: GroupUpdatePlan,
    ): List<Group> {
        // The rename runs first, then attachment and detachment, and the color is set last.
        plan.name?.let(group::rename)
        // Returns the groups that the added tables were taken out of; these go into the result.
        val added = GroupOperations.attachDepicts(diagram, group, plan.add)
        for (table in plan.remove) {
            group.dettach(table)
        }
        plan.color?.let(group::setColor)
        return added
    }

    private fun List<TablePath>.resolveTables(diagram: Diagram): List<Depict> =
        map { path -> DiagramItemResolver.tableDepict(diagram, path) }

    /**
     * Refuses removing a table that is not in the group, and removing every table of the group
     * when none is added.
     */
    private fun List<Depict>.checkRemovals(
        arguments: GroupUpdateArguments,
        group: Group,
        added: List<Depict>,
    ) {
        // Fails on the first table that is not a member; later strays are not reported.
        this
            .firstOrNull { it !in group.depicts }
            ?.let { strayed ->
                throw toolError(
                    "Table \"${strayed.entity.qualifiedName()}\" is not in group " +
                        "\"${arguments.group}\", so it cannot be removed from it.",
                )
            }
        // True when at least one current member is not being removed.
        val remaining = group.depicts.any { it !in this }
        // An empty removal list never triggers this, and neither does removal paired with a real
        // addition.
        if (!remaining && this.isNotEmpty() && added.isEmpty()) {
            throw toolError(
                "Group \"${arguments.group}\" would be left empty; group_delete removes a group.",
            )
        }
    }

    companion object
}

/** What one group_update call changes, worked out before anything is applied. */
private class GroupUpdatePlan(
    val name: String?,
    val color: Color?,
    val add: List<Depict>,
    val remove: List<Depict>,
)
