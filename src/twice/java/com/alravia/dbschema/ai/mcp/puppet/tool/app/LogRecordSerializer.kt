package com.alravia.dbschema.ai.mcp.puppet.tool.app

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

/** One log record as the log tool returns it. */
@Serializable
@AiToolModel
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
  @AiToolDescription("Id of the dialog open when the record was logged; absent if none, or untracked")
  val dialog: String? = null,
  @AiToolDescription("The record's exception; absent if none")
  val exception: LoggedException? = null,
)
