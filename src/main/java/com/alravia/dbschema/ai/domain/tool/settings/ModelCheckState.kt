/*
 * One check's id, title and enabled flag, each required, as listed in ModelCheckSetEnabledResult.
 */
package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ModelCheckState(
    val id: String,
    val title: String,
    val enabled: Boolean,
)
