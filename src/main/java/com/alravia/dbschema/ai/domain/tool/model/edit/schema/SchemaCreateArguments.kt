package com.alravia.dbschema.ai.domain.tool.model.edit.schema

import kotlinx.serialization.Serializable

/**
 * Only projectId and name are required; catalog and comment may be left out.
 */
@Serializable
data class SchemaCreateArguments(
    val projectId: String,
    val name: String,
    val catalog: String? = null,
    val comment: String? = null
)
