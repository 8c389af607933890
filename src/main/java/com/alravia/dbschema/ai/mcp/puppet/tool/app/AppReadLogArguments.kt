package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Every filter is optional. With no arguments the request returns up to 100 records of any level
 * and time.
 */
@AiToolModel
@Serializable
data class AppReadLogArguments(
    /** Lower bound, in epoch milliseconds. Omit for no time floor. */
    @AiToolDescription("Only records from the last sinceMs milliseconds; all by default")
    val sinceMs: Long? = null,
    /** Level filter. Omit for every level. */
    @AiToolDescription("Minimum level; all levels by default")
    val level: LogLevel? = null,
    /** How many records to return. */
    @AiToolDescription("Max records, newest first; capped at 3000")
    val limit: Int = 100,
    /** Substring to match in the records. */
    @AiToolDescription("Case-insensitive substring of the message or of the exception's message")
    val contains: String? = null,
)
