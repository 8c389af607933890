package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One index that was created.
 *
 * @property table The name of the table the index belongs to.
 * @property name The index's name.
 * @property madeMandatory Columns that were set to mandatory. Null when none
 *                were.
 */
@AiToolModel
@Serializable
data class CreatedIndex(
    val table: String,
    val name: String,
    @AiToolDescription("The columns that the primary key made mandatory")
    val madeMandatory: List<String>? = null,
)
