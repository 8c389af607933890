/*
 * Carries the arguments of a schema update tool call as a kotlinx.serialization model; only
 * projectId and schema must be supplied.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.schema

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Every other field defaults to null, so a caller may leave it out of the input entirely.
 */
@AiToolModel
@Serializable
internal data class SchemaUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val comment: String? = null,
    @AiToolDescription("Replaces every comment tag of the schema")
    val commentTags: List<CommentTagValue>? = null,
    val options: String? = null,
    val specificationOptions: String? = null,
)
