package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import kotlinx.serialization.Serializable

/**
 * The result reports which condition ended the wait and after how many milliseconds; seen may stay
 * null.
 */
@Serializable
data class WaitForResult(
    val matched: WaitCondition,
    val waitedMs: Long,
    val seen: String? = null
)
