/*
 * Runs the diagram auto-arrange tool. It resolves the project and diagram from the arguments and
 * checks that exactly one of mode or group was given and that the diagram has a table not marked
 * for deletion. It then arranges either that one group or the whole diagram, refreshes the diagram
 * and reports the groups, the tables' new positions and any overlaps. The snapshot is built only
 * after refresh, so the answer describes the new layout.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangedGroup
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeResult
import com.alravia.dbschema.diagram.model.Depict
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class DiagramAutoArrangeTool(private val projects: ProjectResolver): AiToolHandler<DiagramAutoArrangeArguments, DiagramAutoArrangeResult> {

    override val name: String = "diagram_auto_arrange"

    override val description: String = "Arranges the whole diagram automatically by mode, or the tables of one group; give one of the two. Answers the tables' new positions and the overlaps."

    override val timeout: Duration = 60.seconds

    override val area: ToolCategory = ToolCategory.Diagrams

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override fun process(arguments: DiagramAutoArrangeArguments): DiagramAutoArrangeResult {
        val context = projects.findById(arguments.projectId)
        val diagram = context.project.findDiagram(arguments.diagram)
        val mode = arguments.mode
        // True when both are null or both are set, so only a single choice passes; for example,
        // mode set and group null gives false == true, which is false.
        if ((mode == null) == (arguments.group == null)) {
            throw newToolError("Give either mode, to arrange the whole diagram, or group, to arrange one group.")
        }
        // all() is true on an empty list, so a diagram with no depicts at all also fails here.
        if (diagram.depicts.all(Depict::isMarkedForDeletion)) {
            throw newToolError("The diagram has no table to arrange; diagram_add_tables places some.")
        }

        val group = arguments.group?.let {DiagramItemResolver.findGroup(diagram, it)}
        if (group != null) {
            diagram.autoArrange(group)
        } else if (mode != null) {
            diagram.autoArrange(mode.grouping)
        }
        diagram.refresh()
        goOffline(context)

        val snapshot = DiagramSnapshotBuilder(diagram)
        return DiagramAutoArrangeResult(
            groups = DiagramItemResolver.activeGroups(diagram).map { ArrangedGroup(it.name, it.depicts.size) },
            tables = snapshot.buildTables(),
            overlaps = snapshot.findOverlaps().takeIf { it.isNotEmpty() },
        )
    }

    companion object
}
