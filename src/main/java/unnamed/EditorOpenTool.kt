/*
 * Handles the read-only editor_open tool. It resolves the project by id and finds the requested
 * diagram. It then looks up the saved script, query or browse of the given kind and name and
 * selects it in the workspace tree. The result reports what was actually found.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenArguments
import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenResult
import com.alravia.dbschema.ai.domain.tool.editor.saved.SavedEditorKind
import com.alravia.dbschema.diagram.model.TreeUnit

internal class EditorOpenTool(projectRegistry: ProjectResolver, tracker: FeatureLicense) : AiToolHandler<EditorOpenArguments, EditorOpenResult> {
    private val projectRegistry = projectRegistry
    private val tracker = tracker
    override val name: String = "editor_open"
    override val description: String = "Opens a saved SQL script, query or data browse in its editor, or brings its tab to the front; changes nothing in the project."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.OpenUi)
    override val area: ToolCategory = ToolCategory.Editors
    override val isReadOnly: Boolean = true

    override fun process(arguments: EditorOpenArguments): EditorOpenResult {
        val context = projectRegistry.findById(arguments.projectId)
        val diagram = context.project.findDiagram(arguments.diagram)
        val item = EditorLookup.findByName(diagram, arguments.kind, arguments.name)
        // Queries and browses must pass a feature-license check before anything is selected, so a
        // refused check leaves the tree untouched; scripts go straight through with no check.
        when (arguments.kind) {
            SavedEditorKind.SCRIPT -> {
            }
            SavedEditorKind.QUERY -> {
                tracker.requireFeature(DiagramEntry2::class.java, "newQuery", "Opening a query")
            }
            SavedEditorKind.BROWSE -> {
                tracker.requireFeature(DiagramEntry2::class.java, "newBrowse", "Opening a data browse")
            }
        }
        // Both casts throw ClassCastException if the session or the found item has another runtime
        // type.
        TreeSelection2.select(context.session as WorkspaceProvider, item as TreeUnit)
        // The result carries the diagram's own path and the found item's name, not the strings
        // from the request.
        return EditorOpenResult(
            diagram = diagram.diagramPath(),
            kind = arguments.kind,
            name = item.name,
        )
    }
    
    companion object {
    }
}
