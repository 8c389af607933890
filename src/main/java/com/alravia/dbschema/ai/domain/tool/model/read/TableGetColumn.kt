/*
 * Holds one column of a table read result as a serializable value that the AI tool layer describes
 * through its annotations. Only name, type and mandatory are required; every other field defaults
 * to null.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A sub-column is a flat entry whose name carries the dotted path, so address.city is the city
 * child of address. The unsigned and virtual fields are nullable Booleans so that false can be
 * left as null, as their descriptions say.
 */
@AiToolModel
@Serializable
data class TableGetColumn(
    @AiToolDescription("A sub-column is named by its path, such as address.city")
    val name: String,
    @AiToolDescription("The data type with its length, decimals, enumeration and type options")
    val type: String,
    val mandatory: Boolean,
    val default: String? = null,
    val identity: String? = null,
    @AiToolDescription("The expression of a computed column")
    val computed: String? = null,
    @AiToolDescription("Absent where false")
    val unsigned: Boolean? = null,
    @AiToolDescription("True for a column that the model holds and the database does not; absent where false")
    val virtual: Boolean? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
)
