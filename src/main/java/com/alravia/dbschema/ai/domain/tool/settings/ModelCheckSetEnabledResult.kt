package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable

/**
 * checksEnabled is separate from the per-check states in checks; note is optional and null by
 * default.
 */
@Serializable
data class ModelCheckSetEnabledResult(
    val checks: List<ModelCheckState>,
    val checksEnabled: Boolean,
    val note: String? = null,
)
