package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * The catalogue of available checks, with whether checking is enabled.
 */
@Serializable
internal data class ModelCheckListResult(
    val checks: List<ModelCheckEntry>,
    val checksEnabled: Boolean,
)
