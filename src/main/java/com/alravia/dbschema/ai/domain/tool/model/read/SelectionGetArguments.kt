package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Serialized tool input; projectId is required because it has no default value.
 */
@Serializable
data class SelectionGetArguments(val projectId: String)
