/*
 * Resolves the project and then the named diagram. It records whether the session already had a
 * tab for that same instance before calling openDiagram. It returns the diagram's path together
 * with that flag.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramOpenArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramOpenResult

/**
 * Opens a diagram's tab in the UI.
 */
class DiagramOpenTool(private val registry: ProjectResolver) : AiToolHandler<DiagramOpenArguments, DiagramOpenResult> {
    override val name = "diagram_open"
    override val description = "Opens a diagram's tab, or brings it to the front where it is open."
    override val tags = setOf(ToolPermission.OpenUi)
    override val area = ToolCategory.Diagrams
    override val executorKind = ExecutorKind.FX

    override fun process(arguments: DiagramOpenArguments): DiagramOpenResult {
        val opened = registry.findById(arguments.projectId)
        val diagram = findDiagram(opened.project, arguments.diagram)
        // Compared by identity, and read before openDiagram runs so the flag describes the state
        // before this call.
        val wasOpen = opened.session.diagrams.any { it.diagram === diagram }
        opened.session.openDiagram(diagram)
        return DiagramOpenResult(path = diagram.diagramPath(), wasOpen = wasOpen)
    }

    companion object
}
