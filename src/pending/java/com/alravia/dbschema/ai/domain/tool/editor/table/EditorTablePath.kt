package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable

/**
 * Pairs a schema name with a table name; both are required.
 */
@Serializable
data class EditorTablePath(
    val schema: String,
    val table: String,
)
