package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * fkPattern is optional and null when omitted; limit defaults to 100 suggestions.
 */
@Serializable
data class ForeignKeySuggestVirtualArguments(
    val projectId: String,
    val schema: String,
    val fkPattern: String? = null,
    val limit: Int = 100,
)
