package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * tables and views are required counts, while materializedViews stays null where the schema
 * reports none.
 */
@Serializable
data class SchemaEntry(
    val name: String,
    val catalog: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
    val options: String? = null,
    val specificationOptions: String? = null,
    val preScript: String? = null,
    val postScript: String? = null,
    val tables: Int,
    val views: Int,
    val materializedViews: Int? = null
)
