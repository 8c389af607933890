package com.alravia.dbschema.ai.domain.tool.model.edit.namedobject

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.Serializable
import unnamed.Stable

/**
 * Arguments for creating one named model object; table, comment and tags are optional and default
 * to null or empty when omitted from the serialized input.
 */
@Stable
@Serializable
data class ObjectCreateArguments(
    val projectId: String,
    val schema: String,
    val kind: ModelObjectKind,
    val name: String,
    val definition: String,
    val table: String? = null,
    val comment: String?=null,
    val commentTags: List<CommentTagValue> = emptyList()
)
