package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * Arguments for dropping indexes in one schema of a project; each item names a table and an index.
 */
@Serializable
internal data class IndexDeleteArguments(
    val projectId: String,
    val schema: String,
    val indexes: List<IndexDeleteItem>,
)
