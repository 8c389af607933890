package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * A foreign key from another table that references this one.
 */
@Serializable
data class IncomingForeignKey(
    val name: String,
    val source: String,
    val columns: List<ColumnPair>,
)
