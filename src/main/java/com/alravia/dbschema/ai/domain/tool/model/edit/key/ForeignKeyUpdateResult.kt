/*
 * Serializable result of a foreign key update that holds only an optional note.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ForeignKeyUpdateResult(
    val note: String? = null
)
