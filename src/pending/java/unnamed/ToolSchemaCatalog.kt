package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenArguments
import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenResult
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateResult
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadArguments
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadResult
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateArguments
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateResult
import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateResult
import com.alravia.dbschema.ai.domain.tool.editor.table.DataGeneratorOpenArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.DataGeneratorOpenResult
import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateResult

object ToolSchemaCatalog {
    /**
     * Builds all tool schemas using typed classes.
     * Each tool uses kotlinx.serialization for both input and output.
     */
    fun buildToolSchemas(dd: EditorBinding): List<ToolDefinition> = listOf(
        toolDefinition(EditorOpenTool(dd.state, dd.filter), EditorOpenArguments.serializer(), EditorOpenResult.serializer()),
        toolDefinition(SqlEditorCreateTool(dd.state), SqlEditorCreateArguments.serializer(), SqlEditorCreateResult.serializer()),
        toolDefinition(SqlEditorReadTool(dd.state), SqlEditorReadArguments.serializer(), SqlEditorReadResult.serializer()),
        toolDefinition(SqlEditorUpdateTool(dd.state), SqlEditorUpdateArguments.serializer(), SqlEditorUpdateResult.serializer()),
        toolDefinition(QueryBuilderCreateTool(dd.state, dd.filter), QueryBuilderCreateArguments.serializer(), QueryBuilderCreateResult.serializer()),
        toolDefinition(DataExplorerCreateTool(dd.state, dd.filter), DataExplorerCreateArguments.serializer(), DataExplorerCreateResult.serializer()),
        toolDefinition(DataGeneratorOpenTool(dd.state, dd.filter, dd.onChange), DataGeneratorOpenArguments.serializer(), DataGeneratorOpenResult.serializer()),
    )
}
