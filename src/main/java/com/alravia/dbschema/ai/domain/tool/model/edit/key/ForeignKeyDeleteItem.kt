/*
 * One deletion target: a table and the name of a foreign key on it.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ForeignKeyDeleteItem(
    val table: String,
    val foreignKey: String,
)
