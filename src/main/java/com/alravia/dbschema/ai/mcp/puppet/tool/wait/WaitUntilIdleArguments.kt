package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import kotlinx.serialization.Serializable

/**
 * When the JSON omits timeoutMs, decoding fills in 10000, so the wait is bounded at ten seconds.
 */
@Serializable
data class WaitUntilIdleArguments(
    val timeoutMs: Long = 10000
)
