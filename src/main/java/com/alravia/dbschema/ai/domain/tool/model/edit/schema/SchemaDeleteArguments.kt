package com.alravia.dbschema.ai.domain.tool.model.edit.schema

import kotlinx.serialization.Serializable

/**
 * Both fields are required; the schema is named by string, not by index.
 */
@Serializable
data class SchemaDeleteArguments(
    val projectId: String,
    val schema: String
)
