package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * Carries the sessionId and path of the session already active.
 */
@Serializable
data class SessionActive(
    val code: FailureCode = FailureCode.SESSION_ACTIVE,
    val sessionId: String,
    val path: String,
)
