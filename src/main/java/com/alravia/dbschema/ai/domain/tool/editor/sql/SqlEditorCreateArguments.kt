package com.alravia.dbschema.ai.domain.tool.editor.sql

import kotlinx.serialization.Serializable

/**
 * A null name leaves naming of the new editor to the handler.
 */
@Serializable
data class SqlEditorCreateArguments(
    val projectId: String,
    val diagram: String,
    val text: String,
    val name: String? = null,
)
