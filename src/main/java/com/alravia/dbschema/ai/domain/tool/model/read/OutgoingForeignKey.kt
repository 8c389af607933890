package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Null optional fields are left at their defaults, so callers can't tell an unset delete or update
 * action from one never read; rangeFrom and rangeTo bound the cardinality.
 */
@Serializable
data class OutgoingForeignKey(
    val name: String,
    val columns: List<ColumnPair>,
    val target: String,
    val deleteAction: String? = null,
    val updateAction: String? = null,
    val virtual: Boolean? = null,
    val relationType: String? = null,
    val cardinality: String? = null,
    val logicalMandatory: Boolean? = null,
    // Cardinality range bounds.
    val rangeFrom: Int? = null,
    val rangeTo: Int? = null
)
