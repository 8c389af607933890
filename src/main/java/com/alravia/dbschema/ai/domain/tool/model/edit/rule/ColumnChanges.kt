/*
 * Describes changes to a column's properties as a serializable model marked for AI tool use, with
 * type, length and decimal kept as separate fields.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Every property is nullable and defaults to null, so decoded input may carry any subset of fields
 * and each omitted one comes back as null. There is no name property, and mandatory and unsigned
 * are nullable, unlike in ColumnSpec.
 */
@AiToolModel
@Serializable
data class ColumnChanges(
    @AiToolDescription("A name from dbms_list_data_types, or a user data type; give length and decimal separately")
    val type: String? = null,
    val length: Int? = null,
    val decimal: Int? = null,
    val mandatory: Boolean? = null,
    val defaultValue: String? = null,
    @AiToolDescription("The DBMS's identity clause, such as AUTO_INCREMENT; empty removes it")
    val identity: String? = null,
    @AiToolDescription("The expression of a computed column")
    val computed: String? = null,
    @AiToolDescription("Comma-separated values, for an enumeration type")
    val enumeration: String? = null,
    val unsigned: Boolean? = null,
    val typeOptions: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null
)
