/*
 * Resolves the project named in the arguments, then walks every diagram entry in its session and
 * turns each EditorDocument its dock manager holds into an OpenSqlEditor, in entry order. The
 * selected document is looked up once, in the active entry only, and matched by identity against
 * each document. Each editor's text is cut to maxCharacters, with a flag saying whether anything
 * was dropped.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.OpenSqlEditor
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadArguments
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadResult
import com.alravia.dbschema.schema.Script

/**
 * Lists the SQL editors open in a project, with the contents of each.
 */
class SqlEditorReadTool(private val projectRegistry: ProjectResolver) : AiToolHandler<SqlEditorReadArguments, SqlEditorReadResult> {

    override val name = "sql_editor_read"

    override val description =
        "Reads the text of each SQL editor open in the project, and which one the user has selected."

    override val tags = setOf(ToolPermission.ReadModel)

    override val area = ToolCategory.Editors

    override fun process(arguments: SqlEditorReadArguments): SqlEditorReadResult {
        // A limit of 0 would make truncated read index -1 for any non-empty text.
        if (arguments.maxCharacters < 1) {
            throw newToolError("maxCharacters must be at least 1, and is ${arguments.maxCharacters}.")
        }
        val project = projectRegistry.findById(arguments.projectId)
        // Null when there is no active entry or nothing is selected there, and then no editor is
        // marked selected.
        val selected = project.session.activeDiagramEntry()?.dockManager()
            ?.collectNodes(EditorDocument::class.java, selectedOnly = true)
            ?.firstOrNull()

        val editors = project.session.allDiagramEntries().flatMap { entry ->
            entry.dockManager().collectNodes(EditorDocument::class.java).map { document ->
                buildEditorInfo(entry, document, document === selected, arguments.maxCharacters)
            }
        }
        return SqlEditorReadResult(editors = editors)
    }

    /**
     * Script documents report kind SCRIPT, and any other document reports its symbolicName.
     */
    private fun buildEditorInfo(entry: DiagramEntry2, document: EditorDocument, isSelected: Boolean, maxCharacters: Int): OpenSqlEditor {
        val editorText = document.editor.text
        return OpenSqlEditor(
            diagram = entry.diagram.diagramPath(),
            kind = if (document.document is Script) "SCRIPT" else document.document.symbolicName,
            name = document.document.name,
            text = editorText.truncated(maxCharacters),
            truncated = editorText.length > maxCharacters,
            selected = isSelected
        )
    }

    private fun String.truncated(maxCharacters: Int): String {
        if (length <= maxCharacters) return this
        // Do not split a surrogate pair at the cut
        val cut = if (Character.isHighSurrogate(this[maxCharacters - 1])) maxCharacters - 1 else maxCharacters
        return substring(0, cut)
    }

    companion object
}
