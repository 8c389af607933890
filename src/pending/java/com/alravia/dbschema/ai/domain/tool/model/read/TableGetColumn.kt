package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Serialized column description. Only name, type and mandatory are required; every other field
 * defaults to null, so a decoded payload may omit it.
 */
@Serializable
data class TableGetColumn(
    val name: String,
    val type: String,
    val mandatory: Boolean,
    val default: String? = null,
    val identity: String? = null,
    val computed: String? = null,
    val unsigned: Boolean? = null,
    val virtual: Boolean? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
)
