package com.alravia.dbschema.ai.domain.tool.model.edit.check

import kotlinx.serialization.Serializable

/**
 * Only check is required; the other fields default to null when absent from the serialized input.
 */
@Serializable
data class ModelCheckSilenceItem(
    val table: String? = null,
    val column: String? = null,
    val index: String? = null,
    val foreignKey: String? = null,
    val constraint: String? = null,
    val check: String,
)
