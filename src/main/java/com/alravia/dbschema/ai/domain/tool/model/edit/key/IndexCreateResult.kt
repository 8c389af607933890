package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * Result of creating indexes: the indexes that were applied.
 */
@Serializable
internal data class IndexCreateResult(
    val indexes: List<CreatedIndex>,
    val note: String? = null,
)
