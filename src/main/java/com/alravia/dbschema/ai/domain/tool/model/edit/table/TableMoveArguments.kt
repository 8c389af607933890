package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * Moves a single table from schema to toSchema within the same project.
 */
@Serializable
data class TableMoveArguments(
    val projectId: String,
    val schema: String,
    val table: String,
    val toSchema: String
)
