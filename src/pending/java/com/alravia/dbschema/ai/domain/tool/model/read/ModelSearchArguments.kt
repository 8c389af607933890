package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Arguments for a paged model search; omitted kinds, schema, offset and limit take the defaults
 * below, returning at most 50 matches.
 */
@Serializable
data class ModelSearchArguments(
    val projectId: String,
    val pattern: String,
    val kinds: List<ModelObjectKind> = emptyList(),
    val schema: String? = null,
    val inDefinitions: Boolean = false,
    val offset: Int = 0,
    val limit: Int = 50,
)
