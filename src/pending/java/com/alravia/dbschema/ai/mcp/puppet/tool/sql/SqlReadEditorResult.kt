package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition
import kotlinx.serialization.Serializable
import unnamed.CaretPositionSerializer

/**
 * Snapshot of an editor's contents. The caret uses CaretPositionSerializer, and selection stays
 * null when no selection is reported. The editor name is also optional.
 */
@Serializable
data class SqlReadEditorResult(
    val editor: String? = null,
    val text: String,
    val lineCount: Int,
    @Serializable(with = CaretPositionSerializer::class) val caret: CaretPosition,
    val selection: SqlEditorSelection? = null,
    val editable: Boolean,
)
