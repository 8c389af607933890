package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One foreign key that was created.
 *
 * @property table    Name of the table the constraint belongs to.
 * @property name     The constraint's name.
 * @property virtual  True for a virtual foreign key, false for a physical one.
 * @property warnings Anything to relay to the user for this foreign key. Null
 *                    when nothing needs calling out.
 */
@AiToolModel
@Serializable
data class CreatedForeignKey(
    val table: String,
    val name: String,
    @AiToolDescription("Whether the key stays in the model only, by its own flag or its table's")
    val virtual: Boolean,
    val warnings: List<String>? = null,
)
