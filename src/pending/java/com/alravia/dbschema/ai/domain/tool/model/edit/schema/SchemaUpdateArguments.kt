package com.alravia.dbschema.ai.domain.tool.model.edit.schema

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Only projectId and schema are required; every other field defaults to null, so callers may omit
 * them from the JSON.
 */
@Serializable
internal data class SchemaUpdateArguments(
    val projectId: String,
    val schema: String,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
    val options: String? = null,
    val specificationOptions: String? = null,
)
