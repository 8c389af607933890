/*
 * Gives one row of a table listing: the table's name, its shortened comment and its column count.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * columns is a count, not names. comment defaults to null.
 */
@AiToolModel
@Serializable
data class TableListEntry(
    val name    : String,
    @AiToolDescription("Cut at 200 characters")
    val comment : String? = null,
    val columns : Int,
)
