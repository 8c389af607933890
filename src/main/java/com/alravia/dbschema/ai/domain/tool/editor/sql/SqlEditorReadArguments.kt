package com.alravia.dbschema.ai.domain.tool.editor.sql

import kotlinx.serialization.Serializable

/**
 * Read text is capped by maxCharacters, 20,000 unless the caller sets it.
 */
@Serializable
data class SqlEditorReadArguments(
    val projectId: String,
    val maxCharacters: Int = 20_000,
)
