package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * Identifies an index to drop by its table and the index's name.
 */
@Serializable
internal data class IndexDeleteItem(
    val table: String,
    val index: String,
)
