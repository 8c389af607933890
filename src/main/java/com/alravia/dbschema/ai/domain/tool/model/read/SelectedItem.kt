package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Only kind and name are required; schema, table and text stay null when they don't apply.
 */
@Serializable
data class SelectedItem(
    val kind: String,
    val schema: String? = null,
    val table: String? = null,
    val name: String,
    val text: String? = null,
)
