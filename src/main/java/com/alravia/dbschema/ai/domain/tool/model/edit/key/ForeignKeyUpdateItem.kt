/*
 * Serializable description of a change to one foreign key, which the caller names by its table and
 * its foreign key name. Every other field is nullable with a null default, so a caller may leave
 * any of them out.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalCardinality
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalRelationType
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ReferentialAction

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The descriptions tie relationType through rangeTo to logical design only. rangeFrom and rangeTo
 * go with cardinality RANGE, each from 0 to 255, for example rangeFrom 1 with rangeTo 5.
 */
@AiToolModel
@Serializable
data class ForeignKeyUpdateItem(
    val table: String,
    val foreignKey: String,
    val onDelete: ReferentialAction? = null,
    val onUpdate: ReferentialAction? = null,
    @AiToolDescription("Kept in the model only")
    val virtual: Boolean? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
    @AiToolDescription("Logical design only, as are the fields below")
    val relationType: LogicalRelationType? = null,
    val cardinality: LogicalCardinality? = null,
    val mandatory: Boolean? = null,
    @AiToolDescription("With cardinality RANGE, as rangeTo; 0 to 255")
    val rangeFrom: Int? = null,
    val rangeTo: Int? = null
)
