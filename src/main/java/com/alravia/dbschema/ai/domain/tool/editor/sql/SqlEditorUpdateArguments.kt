package com.alravia.dbschema.ai.domain.tool.editor.sql

import kotlinx.serialization.Serializable

/**
 * The editor to change is found by diagram plus name; text replaces its content.
 */
@Serializable
data class SqlEditorUpdateArguments(
    val projectId: String,
    val diagram: String,
    val name: String,
    val text: String,
)
