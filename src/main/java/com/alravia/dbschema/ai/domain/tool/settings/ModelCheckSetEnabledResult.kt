/*
 * Result of setting checks: a list of ModelCheckState entries plus the master switch, which is
 * required. note is optional and defaults to null.
 */
package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ModelCheckSetEnabledResult(
    val checks: List<ModelCheckState>,
    @AiToolDescription("The master switch of model checks; while false, no check runs")
    val checksEnabled: Boolean,
    val note: String? = null,
)
