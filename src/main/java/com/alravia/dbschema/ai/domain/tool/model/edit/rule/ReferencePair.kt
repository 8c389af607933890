package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable

/**
 * Pairs a local column name with the referenced column name in the target table.
 */
@Serializable
internal data class ReferencePair(
    val column: String,
    val references: String,
)
