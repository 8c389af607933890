/*
 * Describes a foreign key held by another table that points at the table being read, with each
 * column pair running from the source table to this one.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class IncomingForeignKey(
    val name: String,
    @AiToolDescription("The table that holds the foreign key, as schema.table")
    val source: String,
    @AiToolDescription("From a column of the source to a column of this table")
    val columns: List<ColumnPair>,
)
