package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable

/**
 * Offset-space selection representation used by [SqlReadEditorResult].
 */
@Serializable
data class SqlEditorSelection(
    val from: Int,
    val to: Int,
    val text: String,
    val block: Boolean
)
