package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * Reports a lookup miss; nearest lists candidate names and may be empty.
 */
@Serializable
data class NotFound(
    val code: FailureCode = FailureCode.NOT_FOUND,
    val what: String,
    val nearest: List<String>,
)
