/*
 * Describes a full column definition as a serializable model marked for AI tool use, with the same
 * properties as ColumnChanges plus a required name.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only name has no default, so decoding fails when it is missing. Omitted mandatory and unsigned
 * decode as false, and omitted commentTags decodes as an empty list, never null.
 */
@AiToolModel
@Serializable
data class ColumnSpec(
    val name: String,
    @AiToolDescription("A name from dbms_list_data_types, or a user data type; give length and decimal separately")
    val type: String? = null,
    val length: Int? = null,
    val decimal: Int? = null,
    val mandatory: Boolean = false,
    val defaultValue: String? = null,
    @AiToolDescription("The DBMS's identity clause, such as AUTO_INCREMENT")
    val identity: String? = null,
    @AiToolDescription("The expression of a computed column")
    val computed: String? = null,
    @AiToolDescription("Comma-separated values, for an enumeration type")
    val enumeration: String? = null,
    val unsigned: Boolean = false,
    val typeOptions: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue> = emptyList()
)
