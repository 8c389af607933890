package com.alravia.dbschema.ai.mcp.puppet.tool.app

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

import kotlinx.serialization.Serializable

/**
 * Only [logger] and [message] are required: every other field is omitted when the entry
 * does not carry it.
 */
@AiToolModel
@Serializable
data class LogRecord(
    @AiToolDescription("Log time in UTC; absent for an unparsed line")
    val timestampUtc: String? = null,
    @AiToolDescription("Level; absent for an unparsed line or an unknown level")
    val level: LogLevel? = null,
    @AiToolDescription("Logger name; \"unparsed\" for an unparsed line")
    val logger: String,
    @AiToolDescription("Thread name; absent for an unparsed line")
    val thread: String? = null,
    @AiToolDescription("Message; the raw line for an unparsed line")
    val message: String,
    /** Dialog title attached to the entry, if any. */
    @AiToolDescription("Id of the dialog open when the record was logged; absent if none, or untracked")
    val dialog: String? = null,
    @AiToolDescription("The record's exception; absent if none")
    val exception: LoggedException? = null,
)
