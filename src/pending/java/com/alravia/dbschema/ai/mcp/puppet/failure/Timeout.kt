package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * Reports a tool exceeding timeoutMs; seen is null when nothing was captured.
 */
@Serializable
data class Timeout(
    val code: FailureCode = FailureCode.TIMEOUT,
    val tool: String,
    val timeoutMs: Long,
    val seen: String? = null,
)
