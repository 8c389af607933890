package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable

/**
 * Only [logger] and [message] are required: every other field is omitted when the entry
 * does not carry it.
 */
@Serializable
data class LogRecord(
    val timestampUtc: String? = null,
    val level: LogLevel? = null,
    val logger: String,
    val thread: String? = null,
    val message: String,
    /** Dialog title attached to the entry, if any. */
    val dialog: String? = null,
    val exception: LoggedException? = null,
)
