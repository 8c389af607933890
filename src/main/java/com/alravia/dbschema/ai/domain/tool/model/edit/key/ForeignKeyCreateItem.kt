/*
 * One entry of a foreign-key creation request: the table that receives the key, plus its
 * specification.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ForeignKeySpec
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class ForeignKeyCreateItem(
    val table: String,
    val foreignKey: ForeignKeySpec,
)
