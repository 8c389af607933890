package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable

/**
 * Arguments for opening the data generator on several tables at once.
 */
@Serializable
data class DataGeneratorOpenArguments(
    val projectId: String,
    val tables: List<EditorTablePath>,
)
