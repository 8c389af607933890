/*
 * Arguments that apply one enabled value to a list of check ids. Neither field has a default, so
 * both must appear in the input.
 */
package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ModelCheckSetEnabledArguments(
    @AiToolDescription("Check ids, such as no-pk")
    val checks: List<String>,
    val enabled: Boolean
)
