/*
 * Describes one table in an edit call: its name and columns, plus optional indexes, CHECK
 * constraints, foreign keys, comment, comment tags and diagram placement.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.CheckSpec
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSpec
import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ForeignKeySpec
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexSpec

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only table and columns lack defaults, so kotlinx.serialization requires just those two on input;
 * the other fields decode to empty lists or null when absent.
 */
@AiToolModel
@Serializable
internal data class TableSpec(

    /** Table name. */
    val table: String,

    val columns: List<ColumnSpec>,
    val indexes: List<IndexSpec> = emptyList(),
    /** CHECK constraints. */
    val checks: List<CheckSpec> = emptyList(),
    @AiToolDescription("May refer to any table of the call")
    val foreignKeys: List<ForeignKeySpec> = emptyList(),
    val comment: String? = null,
    /** Structured comment tags. */
    val commentTags: List<CommentTagValue> = emptyList(),
    /** Optional placement of the table in the diagram. */
    @AiToolDescription("Places the table on this diagram, x and y relative to its top-left item; by default right of its tables")
    val diagram: DiagramPlacement? = null
)
