/*
 * Describes a table's primary key and the columns it spans.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Neither field has a default, so both must be given.
 */
@AiToolModel
@Serializable
data class TablePrimaryKey(
    val name : String,
    val columns : List<String>,
)
