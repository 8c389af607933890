package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Result of creating indexes: the indexes that were applied.
 */
@AiToolModel
@Serializable
internal data class IndexCreateResult(
    val indexes: List<CreatedIndex>,
    val note: String? = null,
)
