package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * The code defaults to NOT_ACTIONABLE and, with default encoding, may be omitted from serialized
 * output unless encodeDefaults is set.
 */
@Serializable
data class NotActionable(
    val code: FailureCode = FailureCode.NOT_ACTIONABLE,
    val check: String,
    val path: String,
    val detail: String,
)
