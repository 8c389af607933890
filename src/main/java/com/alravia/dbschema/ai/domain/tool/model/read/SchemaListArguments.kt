package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Serialized tool input; projectId has no default, so a call without it fails to decode.
 */
@Serializable
data class SchemaListArguments(val projectId: String)
