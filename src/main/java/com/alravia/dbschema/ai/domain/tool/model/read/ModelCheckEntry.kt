/*
 * Lists one model check by id and title, with whether it is enabled.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ModelCheckEntry(
    val id: String,
    val title: String,
    val enabled: Boolean,
)
