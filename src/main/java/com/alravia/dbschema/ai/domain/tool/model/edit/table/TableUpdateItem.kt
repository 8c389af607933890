package com.alravia.dbschema.ai.domain.tool.model.edit.table

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.TableRef
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** One tableUpdate item, keyed by `table`. */
@AiToolModel
@Serializable
internal data class TableUpdateItem(
    /** Table name. */
    val table: String,
    /** Table comment text. Omit this field to leave the comment untouched. */
    val comment: String? = null,
    /** The table's comment tags. */
    @AiToolDescription("Replaces every comment tag of the table")
    val commentTags: List<CommentTagValue>? = null,
    /** Raw DB-specific SQL table options. */
    val options: String? = null,
    /** Table kind. Omit the field to leave unchanged. */
    val type: TableKind? = null,
    /** Parent table for table inheritance. */
    val superTable: TableRef? = null,
    /** When true, the parent table is removed. */
    val removeSuperTable: Boolean = false,
    /** Child discriminator value for table inheritance. */
    val discriminator: String? = null,
)
