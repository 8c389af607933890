package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Offset-space selection representation used by [SqlReadEditorResult].
 */
@AiToolModel
@Serializable
data class SqlEditorSelection(
    @AiToolDescription("0-based offset of the first character; for a block, the offset of its corner on its first line")
    val from: Int,
    @AiToolDescription("Offset past the last character, equal to from for an empty range; for a block, the offset of its corner on its last line")
    val to: Int,
    @AiToolDescription("Text covered; for a block, each line's characters between the corners' columns, joined by \\n")
    val text: String,
    @AiToolDescription("Whether it is a block (column) selection, as Alt-drag makes")
    val block: Boolean
)
