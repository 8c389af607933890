/*
 * Describes what reading an editor answers: its whole text, line count, caret, optional selection
 * and editability. The caret goes through CaretPositionSerializer, and a selection nests as an
 * SqlEditorSelection object.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition
import kotlinx.serialization.Serializable
import unnamed.CaretPositionSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only editor and selection have defaults, both null; every other field must be supplied when the
 * result is built.
 */
@AiToolModel
@Serializable
data class SqlReadEditorResult(
    @AiToolDescription("Shortest id path naming the editor read; absent if no id path names it alone, e.g. when two workspaces show the same project")
    val editor: String? = null,
    @AiToolDescription("Whole text, lines joined by \\n")
    val text: String,
    val lineCount: Int,
    @AiToolDescription("Caret position, 1-based line and column")
    @Serializable(with = CaretPositionSerializer::class) val caret: CaretPosition,
    @AiToolDescription("Selected range; absent if nothing is selected")
    val selection: SqlEditorSelection? = null,
    @AiToolDescription("Whether the editor accepts typing")
    val editable: Boolean,
)
