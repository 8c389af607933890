/*
 * Describes a newly created table as a serializable result: the table and its column summaries are
 * always present, while every detail list and the diagram placement are optional.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSummary

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Optional fields default to null, so a result may be built with only the parts that apply.
 */
@AiToolModel
@Serializable
internal data class CreatedTable(
    val table: String,
    val columns: List<ColumnSummary>,
    val indexes: List<String>? = null,
    val checks: List<String>? = null,
    val foreignKeys: List<String>? = null,
    val madeMandatory: List<String>? = null,
    val placement: CreatedTablePlacement? = null,
    val warnings: List<String>? = null,
)
