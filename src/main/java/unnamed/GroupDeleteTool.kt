/*
 * Deletes a named group from a diagram in a project while leaving its tables on the diagram. As a
 * Mapper, map routes to preview, which only reads the project to build a confirmation warning. As
 * a handler, process routes to delete, which resolves the same project, diagram and group again,
 * records the result, then marks the group and refreshes the diagram.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteResult
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.schema.Diagram

public class GroupDeleteTool(private val projectManager: ProjectResolver) : AiToolHandler<GroupDeleteArguments, GroupDeleteResult>, Mapper<GroupDeleteArguments> {
    override val name: String = "group_delete"

    override val description: String = "Removes a group from a diagram; its tables stay on the diagram."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModelDeletes)

    override val area: ToolCategory = ToolCategory.Diagrams

    public fun preview(arguments: GroupDeleteArguments): ConfirmationDetails {
      val diagram: Diagram = findDiagram(projectManager.findById(arguments.projectId).project, arguments.diagram)
      val group: Group = DiagramItemResolver.findGroup(diagram, arguments.group)
      // The table names are joined with ", ", so a group holding orders and items ends the warning
      // with "orders, items."; a group with no tables ends it with ": .".
      return ConfirmationDetails(
        warnings = listOf("Removes group \"${group.name}\" from diagram \"${diagram.diagramPath()}\"; its tables stay on the diagram: ${
                tableNamesOf(group).joinToString(", ")
              }."),
      )
    }

    public fun delete(arguments: GroupDeleteArguments): GroupDeleteResult {
      val resolved: SyncContext = projectManager.findById(arguments.projectId)
      val diagram: Diagram = findDiagram(resolved.project, arguments.diagram)
      val group: Group = DiagramItemResolver.findGroup(diagram, arguments.group)
      // Built before markForDeletion so the returned name and table list describe the group as it
      // was found, not after the refresh.
      val removed: GroupDeleteResult = GroupDeleteResult(
        group = group.name,
        tables = tableNamesOf(group),
      )
      group.markForDeletion()
      diagram.refresh()
      goOffline(resolved)
      return removed
    }

    override fun map(input: GroupDeleteArguments): ConfirmationDetails = preview(input)

    override fun process(input: GroupDeleteArguments): GroupDeleteResult = delete(input)

    public companion object 
}
