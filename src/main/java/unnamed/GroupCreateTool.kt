/*
 * Handles the "group_create" tool call by turning each requested group into a plan and then moving
 * the planned tables into groups on one diagram. process checks the requests are distinct,
 * resolves the project and diagram, and builds the whole plan through createGroups and buildGroup
 * before the layout is captured or any table moves. moveTables then takes each group from
 * groupFinder, attaches its tables and records the former groups that lost tables. If that step
 * throws, restoreOnFailure reapplies the captured layout. On success the diagram is refreshed,
 * goOffline runs, and buildResult reports the created groups, the groups that lost tables, and
 * those no longer active.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.CreatedGroup
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.group.NewGroup
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.schema.Diagram

class GroupCreateTool(
    private val host: ProjectResolver,
    private val groupFinder: (Diagram, String) -> Group,
) : AiToolHandler<GroupCreateArguments, GroupCreateResult> {
    override val name: String = "group_create"

    override val description: String =
        "Creates groups (frames around tables) on a diagram; their tables leave their former groups, and a group left empty is removed."

    override val area: ToolCategory = ToolCategory.Diagrams

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    /**
     * The order matters: planning can throw before the diagram is touched, and only the move step
     * is wrapped in the rollback.
     */
    override fun process(arguments: GroupCreateArguments): GroupCreateResult {
        // Rejects repeated entries in the request, describing each one as group "name" with the
        // name trimmed.
        requireDistinctItems(
            argument = "groups",
            list = arguments.groups,
            function = { describeGroup(it) }
        )
        val context = host.findById(id = arguments.projectId)
        val diagram = findDiagram(project = context.project, nameOrPath = arguments.diagram)
        val plan = createGroups(diagram, arguments.groups)
        // The snapshot is taken after planning, so it holds the layout exactly as it was before
        // the first table moves.
        val rollback = DiagramLayout2.capture(diagram)
        val moved = try {
            moveTables(diagram, plan)
        } catch (thrown: Exception) {
            restoreOnFailure(diagram, rollback, thrown)
            // The original exception is rethrown after the restore attempt, so the caller sees the
            // move failure and not the restore.
            throw thrown
        }
        diagram.refresh()
        goOffline(context)
        return buildResult(diagram, moved)
    }

    /**
     * Each request is checked against the requests accepted before it, so a clash reports the
     * earlier group by name. The first invalid request throws, and no partial plan is returned.
     */
    private fun createGroups(diagram: Diagram, requests: List<NewGroup>): List<PlannedGroup> {
        val accepted = ArrayList<PlannedGroup>()
        for (request in requests) {
            accepted += buildGroup(diagram, request, accepted)
        }
        return accepted
    }

    /**
     * Groups are handled in plan order. Each group's former groups are added to tookFrom only
     * once, in first-seen order. For example, if A takes tables from X, and B takes tables from X
     * and Y, tookFrom is [X, Y].
     */
    private fun moveTables(diagram: Diagram, plan: List<PlannedGroup>
    ): GroupMoveResult {
        val created = ArrayList<Group>()
        val tookFrom = ArrayList<Group>()
        for (planned in plan) {
            val group = groupFinder(diagram, planned.name)
            created += group
            val left = GroupOperations.attachDepicts(
                diagram = diagram,
                group = group,
                depicts = planned.tables
            )
            // Former groups not yet listed, checked against the list as it was before this group
            tookFrom += left.filter { it !in tookFrom }
            // A null color leaves whatever color the group already has.
            if (planned.color != null) group.color = planned.color
        }
        return GroupMoveResult(groups = created, tookFrom = tookFrom)
    }

    /**
     * removedEmpty lists the groups in tookFrom that are missing from the active groups after the
     * move. For example, with tookFrom [X, Y] and only Y still active, removedEmpty is [X]. Empty
     * lists become null, so both optional fields are left unset.
     */
    private fun buildResult(diagram: Diagram, result: GroupMoveResult
    ): GroupCreateResult {
        val active = DiagramItemResolver.activeGroups(diagram)
        return GroupCreateResult(
            groups = result.groups.map { group ->
                CreatedGroup(
                    name = group.name,
                    color = ColorHexCodec.toHex(group.color),
                    tables = tableNamesOf(group),
                )
            },
            tookFrom = result.tookFrom.map { it.name }.ifEmpty { null },
            removedEmpty = result.tookFrom
                .filter { it !in active }
                .map { it.name }
                .ifEmpty { null },
        )
    }

    /**
     * The checks run in a fixed order: the name is validated, then checked as unique in the
     * diagram (self is null because the group is new), then checked against earlier groups of this
     * call ignoring case. After that the request must have tables, and none of them may belong to
     * an earlier group. For example, "Sales" followed by "sales" fails with both names in the
     * message.
     */
    private fun buildGroup(diagram: Diagram, request: NewGroup, accepted: List<PlannedGroup>
    ): PlannedGroup {
        val name = GroupOperations.validateName(request.name)
        GroupOperations.ensureUniqueName(
            diagram = diagram,
            name = name,
            self = null
        )
        val duplicate = accepted.firstOrNull { it.name.equals(name, ignoreCase = true) }
        if (duplicate != null) {
            throw ToolErrors.newToolError(
                message = "The call names two groups \"${duplicate.name}\" and \"$name\"; group names are compared ignoring case, so give each its own."
            )
        }
        if (request.tables.isEmpty()) {
            throw ToolErrors.newToolError(
                message = "Group \"$name\" needs at least one table."
            )
        }
        // distinct makes a table named twice within one request count once, so only clashes with
        // other groups are errors.
        val depicts = request.tables
            .map { DiagramItemResolver.tableDepict(diagram, it) }
            .distinct()
        for (depict in depicts) {
            // Only earlier groups are searched; a later group that reuses a table fails when it is
            // reached itself.
            val owner = accepted.firstOrNull { depict in it.tables }
            if (owner != null) {
                throw ToolErrors.newToolError(
                    message = "Table \"${qualifiedName(depict.entity)}\" is in two groups of the call, \"${owner.name}\" and \"$name\"; a table belongs to one group at most."
                )
            }
        }
        // A missing color stays null, and moveTables then leaves the group's color untouched.
        val color = request.color?.let { ColorHexCodec.parse(it) }
        return PlannedGroup(name = name, tables = depicts, color = color)
    }

    /**
     * Applies the saved layout against the layout as it is now, then refreshes. Any error during
     * this is attached to the original exception as suppressed instead of replacing it.
     */
    private fun restoreOnFailure(diagram: Diagram, rollback: DiagramLayout2, thrown: Exception
    ) {
        try {
            val current = DiagramLayout2.capture(diagram)
            rollback.applyLayout(diagram, current)
            diagram.refresh()
        } catch (failure: Exception) {
            thrown.addSuppressed(failure)
        }
    }

    private fun describeGroup(group: NewGroup): String = "group \"${group.name.trim()}\""

    companion object
}
