package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * All indexes in one call share the named project and schema.
 */
@Serializable
internal data class IndexCreateArguments(
    val projectId: String,
    val schema: String,
    val indexes: List<IndexCreateItem>
)
