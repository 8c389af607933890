package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a serialized change carries only the attributes
 * being altered; null means leave that attribute unchanged.
 */
@Serializable
data class ColumnChanges(
    val type: String? = null,
    val length: Int? = null,
    val decimal: Int? = null,
    val mandatory: Boolean? = null,
    val defaultValue: String? = null,
    val identity: String? = null,
    val computed: String? = null,
    val enumeration: String? = null,
    val unsigned: Boolean? = null,
    val typeOptions: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null
)
