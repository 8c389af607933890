package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Query parameters for paging a result table.
 */
@AiToolModel
@Serializable
data class SqlReadResultArguments(
    @AiToolDescription("Id path of an SQL or query editor, or of one of its result panes; an editor reads the result pane it shows. The selected SQL editor of the front workspace's active diagram pane by default")
    val editor: String? = null,
    @AiToolDescription("Format of the rows; JSON answers rowObjects, one object per row keyed by column name, and every other format answers the text rows. Excel needs a file: fire the result pane's saveExcel2003 or saveExcel2007 action with ui_invoke_action, and answer its file chooser with ui_answer_file_chooser")
    val format: ResultFormat = ResultFormat.JSON,
    @AiToolDescription("0-based offset into the loaded page")
    val offset: Int = 0,
    @AiToolDescription("Max rows to return; capped at the loaded page size")
    val limit: Int = 100,
)
