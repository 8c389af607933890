/*
 * Holds the input for silencing model checks. Every item in silences is resolved within this one
 * project and schema.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.check

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only silences carries a size limit, and it appears solely in the tool description.
 */
@AiToolModel
@Serializable
data class ModelCheckSilenceArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val silences: List<ModelCheckSilenceItem>,
)
