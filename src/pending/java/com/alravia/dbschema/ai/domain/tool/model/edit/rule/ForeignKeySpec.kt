package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable

/**
 * Only references and columns are required; every other field defaults to null, so
 * kotlinx.serialization accepts input that omits them and callers must handle null.
 */
@Serializable
internal data class ForeignKeySpec(
    val references: TableRef,
    val columns: List<ReferencePair>,
    val name: String? = null,
    val onDelete: ReferentialAction? = null,
    val onUpdate: ReferentialAction? = null,
    val virtual: Boolean? = null,
    val comment: String? = null,
    val relationType: LogicalRelationType? = null,
    val cardinality: LogicalCardinality? = null,
    val mandatory: Boolean? = null,
    val rangeFrom: Int? = null,
    val rangeTo: Int? = null,
)
