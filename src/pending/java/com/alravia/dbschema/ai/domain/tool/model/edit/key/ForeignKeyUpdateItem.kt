package com.alravia.dbschema.ai.domain.tool.model.edit.key

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalCardinality
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalRelationType
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ReferentialAction
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Every field after foreignKey is optional and defaults to null, so an item carries only the
 * properties it sets; table and foreignKey are required.
 */
@Serializable
data class ForeignKeyUpdateItem(
    val table: String,
    val foreignKey: String,
    val onDelete: ReferentialAction? = null,
    val onUpdate: ReferentialAction? = null,
    val virtual: Boolean? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
    val relationType: LogicalRelationType? = null,
    val cardinality: LogicalCardinality? = null,
    val mandatory: Boolean? = null,
    val rangeFrom: Int? = null,
    val rangeTo: Int? = null
)
