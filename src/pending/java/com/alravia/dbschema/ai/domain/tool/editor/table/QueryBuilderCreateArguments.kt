package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable

/**
 * Arguments for creating a query builder over several tables in one diagram.
 */
@Serializable
data class QueryBuilderCreateArguments(
    val projectId: String,
    val diagram: String,
    val tables: List<EditorTablePath>,
)
