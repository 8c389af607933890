package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Only name is required; mandatory and unsigned default to false and commentTags to an empty list,
 * so omitted input yields a nullable, signed, untagged column.
 */
@Serializable
data class ColumnSpec(
    val name: String,
    val type: String? = null,
    val length: Int? = null,
    val decimal: Int? = null,
    val mandatory: Boolean = false,
    val defaultValue: String? = null,
    val identity: String? = null,
    val computed: String? = null,
    val enumeration: String? = null,
    val unsigned: Boolean = false,
    val typeOptions: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue> = emptyList()
)
