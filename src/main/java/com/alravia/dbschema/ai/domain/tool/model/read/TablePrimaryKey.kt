package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Primary key of a table, with its columns in key order.
 */
@Serializable
data class TablePrimaryKey(
    val name : String,
    val columns : List<String>,
)
