package com.alravia.dbschema.ai.domain.tool.model.edit.check

import kotlinx.serialization.Serializable

/**
 * Serializable payload naming a project, a schema and the check silences to apply there.
 */
@Serializable
data class ModelCheckSilenceArguments(
    val projectId: String,
    val schema: String,
    val silences: List<ModelCheckSilenceItem>,
)
