package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * One model check, identified by id, and whether it runs.
 */
@Serializable
data class ModelCheckEntry(
    val id: String,
    val title: String,
    val enabled: Boolean,
)
