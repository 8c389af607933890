package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateResult
import com.alravia.dbschema.schema.Sql

/**
 * Tool that adds a SQL script with the given text to a diagram and opens it in an editor.
 */
public class SqlEditorCreateTool(private val connectionProvider: ProjectResolver) : AiToolHandler<SqlEditorCreateArguments, SqlEditorCreateResult> {
    override val name: String = "sql_editor_create"
    override val description: String =
        "Adds a SQL script holding the text to a diagram and opens it in an editor; nothing runs until the " +
        "user runs it."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.Editors

    override fun process(arguments: SqlEditorCreateArguments): SqlEditorCreateResult =
        run(arguments)

    public fun run(arguments: SqlEditorCreateArguments): SqlEditorCreateResult {
        val connection = connectionProvider.findById(arguments.projectId)
        val diagram = findDiagram(connection.project, arguments.diagram)

        // Text is validated before anything is created, so rejected text leaves the diagram
        // untouched.
        ScriptTextValidator.validate(arguments.text)
        val entry = connection.session.diagramEntry(diagram)
        // A null or blank name falls back to "AI"; the name actually used is read back from
        // the script, since it may differ.
        val script = entry.addEditor(diagram.createScript(arguments.name?.takeIf { it.isNotBlank() } ?: "AI") as Sql)
        // The text differs from the script's saved text, so the editor treats it as unsaved.
        script.editor.setText(arguments.text)
        connection.session.notifyChanged()
        goOffline(connection)

        // Reports the final script name, not the one asked for.
        return SqlEditorCreateResult(diagram = diagram.diagramPath(), name = script.document.name)
    }

    public companion object SqlEditorCreateToolCompanion
}
