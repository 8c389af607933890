package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * One column mapping of a foreign key; either side may be absent.
 */
@Serializable
data class ColumnPair(
    val from: String? = null,
    val to: String? = null,
)
