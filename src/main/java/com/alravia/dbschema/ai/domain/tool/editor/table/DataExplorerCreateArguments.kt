package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable

/**
 * Serializable arguments for creating a data explorer; every field is required, with no defaults.
 */
@Serializable
data class DataExplorerCreateArguments(
    val projectId: String,
    val diagram: String,
    val schema: String,
    val table: String,
)
