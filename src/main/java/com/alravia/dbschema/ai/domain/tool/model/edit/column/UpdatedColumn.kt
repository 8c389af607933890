/*
 * Serializable record of a column update: its table, column summary, and optional cascaded and
 * warning lists that default to null.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.column

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSummary
import kotlinx.serialization.Serializable

@Serializable
data class UpdatedColumn(
    val table: String,
    val column: ColumnSummary,
    val cascaded: List<String>? = null,
    val warnings: List<String>? = null,
)
