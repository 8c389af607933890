package com.alravia.dbschema.ai.domain.tool.model.edit.namedobject

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.Serializable

/**
 * Only projectId, schema, kind and name are required; table, definition, comment and commentTags
 * default to null when absent from the serialized input.
 */
@Serializable
data class ObjectUpdateArguments(
    val projectId: String,
    val schema: String,
    val kind: ModelObjectKind,
    val name: String,
    val table: String? = null,
    val definition: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
)
