/*
 * Updates one diagram in two steps. resolveChange checks the arguments and builds a DiagramChange
 * holding the trimmed name, the target folder, the parsed colour and the list of changed field
 * names. applyChanges then writes only the fields whose arguments are non-null. goOffline runs
 * last, after all writes. The result reports the diagram's new path and the same changed-field
 * list that resolveChange computed.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateResult
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.DiagramGroup
import com.alravia.dbschema.schema.Project
import javafx.scene.paint.Color

internal class DiagramUpdateTool(
    private val projects: ProjectResolver,
) : AiToolHandler<DiagramUpdateArguments, DiagramUpdateResult> {
    override val name: String = "diagram_update"
    override val description: String = "Renames a diagram, moves it to another folder, " +
        "or changes its options, comment or comment tags."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.Diagrams
    override val isIdempotent: Boolean = true

    override fun process(arguments: DiagramUpdateArguments): DiagramUpdateResult {
        val context = projects.findById(arguments.projectId)
        val diagram = findDiagram(context.project, arguments.diagram)
        // Any error from resolveChange stops the call here, before applyChanges runs.
        val change = resolveChange(context.project, diagram, arguments)
        applyChanges(diagram, arguments, change)
        goOffline(context)
        return DiagramUpdateResult(
            path = diagram.diagramPath(),
            changed = change.changes,
        )
    }

    /**
     * Checks the whole call before anything is changed, so a rejected
     * call leaves the diagram untouched.
     */
    private fun resolveChange(
        project: Project,
        diagram: Diagram,
        arguments: DiagramUpdateArguments,
    ): DiagramChange {
        // A null name means keep the current one. A name such as "  " trims to empty and is
        // rejected.
        val name = arguments.name?.trim()
        if (name != null && name.isEmpty()) {
            throw newToolError("A diagram's name cannot be blank.")
        }

        val folder = arguments.folder?.let { path -> findDiagramGroup(project, path) }
        // An empty string is still a non-null argument but leaves color null, so applyChanges sets
        // the background colour to null, which clears it.
        val color = arguments.backgroundColor
            ?.takeIf { it.isNotEmpty() }
            ?.let { value -> ColorHexCodec.parse(value) }

        // The copy carries the trimmed name so the comparison ignores surrounding spaces: " Sales
        // " against a diagram named "Sales" does not count as a change.
        val changes = collectChangedFields(diagram, arguments.copy(name = name), folder, color)
        if (changes.isEmpty()) {
            throw newToolError("The call changes nothing: give a value that differs from the diagram's own.")
        }

        // The free-name check runs only on a move or a rename, and except = diagram keeps the
        // diagram's own name from clashing with itself. Moving "Sales" into a folder that already
        // holds another "Sales" fails here.
        val target = folder ?: diagram.parentDiagramGroup
        if (target != diagram.parentDiagramGroup || name != null) {
            target.requireFreeName(name ?: diagram.name, except = diagram)
        }
        return DiagramChange(name, target, color, changes)
    }

    private fun applyChanges(
        diagram: Diagram,
        arguments: DiagramUpdateArguments,
        change: DiagramChange,
    ) {
        if (arguments.commentTags != null) {
            applyCommentTags(diagram, arguments.commentTags)
        }
        // change.folder is the diagram's current parent unless a different folder was given, so
        // this equality test detects a move.
        if (change.folder != diagram.parentDiagramGroup) {
            diagram.parentDiagramGroup.remove(diagram)
            change.folder.add(diagram)
        }
        if (change.name != null) {
            diagram.rename(change.name)
        }
        if (arguments.showSchemaName != null) {
            diagram.isShowSchemaName = arguments.showSchemaName
        }
        if (arguments.showDataType != null) {
            diagram.isShowDataType = arguments.showDataType
        }
        if (arguments.showPageBorders != null) {
            diagram.isShowPageBorders = arguments.showPageBorders
        }
        if (arguments.joinedRouting != null) {
            diagram.isJoinedRouting = arguments.joinedRouting
        }
        if (arguments.lineText != null) {
            diagram.lineTextType =arguments.lineText.textKey
        }
        // The test is on the raw argument, not on change.color, so an empty string reaches this
        // line and writes a null colour.
        if (arguments.backgroundColor != null) {
            diagram.backgroundColor = change.color
        }
        if (arguments.comment != null) {
            diagram.comment = arguments.comment
        }
    }

    private fun collectChangedFields(
        diagram: Diagram,
        arguments: DiagramUpdateArguments,
        folder: DiagramGroup?,
        color: Color?,
    ): List<String> =
        listOfNotNull(
            "name".takeIf { isDifferent(arguments.name, diagram.name) },
            "folder".takeIf { folder != null && folder != diagram.parentDiagramGroup },
            "showSchemaName".takeIf { isDifferent(arguments.showSchemaName, diagram.isShowSchemaName) },
            "showDataType".takeIf { isDifferent(arguments.showDataType, diagram.isShowDataType) },
            "showPageBorders".takeIf { isDifferent(arguments.showPageBorders, diagram.isShowPageBorders) },
            "joinedRouting".takeIf { isDifferent(arguments.joinedRouting, diagram.isJoinedRouting) },
            "lineText".takeIf { isDifferent(arguments.lineText?.textKey, diagram.lineTextType) },
            "backgroundColor".takeIf { arguments.backgroundColor != null && color != diagram.backgroundColor },
            "comment".takeIf { arguments.comment != null && arguments.comment.trimToNull() != diagram.comment },
            "commentTags".takeIf {
                // associate keeps the last value for a repeated tag name, so duplicate names in
                // the arguments collapse before the map comparison.
                arguments.commentTags != null &&
                    arguments.commentTags.associate { it.name to it.value } != diagram.commentTags
            },
        )

    companion object
}
