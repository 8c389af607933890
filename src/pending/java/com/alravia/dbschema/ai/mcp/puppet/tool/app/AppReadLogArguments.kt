package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable

/**
 * Every filter is optional. With no arguments the request returns up to 100 records of any level
 * and time.
 */
@Serializable
data class AppReadLogArguments(
    /** Lower bound, in epoch milliseconds. Omit for no time floor. */
    val sinceMs: Long? = null,
    /** Level filter. Omit for every level. */
    val level: LogLevel? = null,
    /** How many records to return. */
    val limit: Int = 100,
    /** Substring to match in the records. */
    val contains: String? = null,
)
