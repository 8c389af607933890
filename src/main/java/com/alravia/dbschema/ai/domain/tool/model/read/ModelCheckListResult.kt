/*
 * Answers a listing of model checks with their entries and the flag for whether the enabled checks
 * run after each change.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Neither field has a default, so every result must carry both the list and the flag.
 */
@AiToolModel
@Serializable
internal data class ModelCheckListResult(
    val checks: List<ModelCheckEntry>,
    @AiToolDescription("Whether DbSchema runs the enabled checks after each change and shows the findings; model_check_run runs them either way")
    val checksEnabled: Boolean,
)
