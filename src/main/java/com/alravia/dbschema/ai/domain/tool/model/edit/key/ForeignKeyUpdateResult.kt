package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * Note is optional and null by default.
 */
@Serializable
data class ForeignKeyUpdateResult(
    val note: String? = null
)
