package com.alravia.dbschema.ai.domain.tool.model.edit.table

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.CheckSpec
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSpec
import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ForeignKeySpec
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexSpec

import kotlinx.serialization.Serializable

/**
 * Definition of one table: columns are required, while indexes, checks, foreign keys and comment
 * tags default to empty lists, so omitted fields deserialize cleanly.
 */
@Serializable
internal data class TableSpec(

    /** Table name. */
    val table: String,

    val columns: List<ColumnSpec>,
    val indexes: List<IndexSpec> = emptyList(),
    /** CHECK constraints. */
    val checks: List<CheckSpec> = emptyList(),
    val foreignKeys: List<ForeignKeySpec> = emptyList(),
    val comment: String? = null,
    /** Structured comment tags. */
    val commentTags: List<CommentTagValue> = emptyList(),
    /** Optional placement of the table in the diagram. */
    val diagram: DiagramPlacement? = null
)
