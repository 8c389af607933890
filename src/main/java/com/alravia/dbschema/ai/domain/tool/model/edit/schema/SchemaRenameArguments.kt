package com.alravia.dbschema.ai.domain.tool.model.edit.schema

import kotlinx.serialization.Serializable

/**
 * The schema field names the existing schema, and name supplies its replacement.
 */
@Serializable
data class SchemaRenameArguments(
    val projectId: String,
    val schema: String,
    val name: String
)
