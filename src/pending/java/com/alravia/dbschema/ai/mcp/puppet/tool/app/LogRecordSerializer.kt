package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import unnamed.AiToolModelSpec
import unnamed.FieldDescription
import unnamed.Schema

/** One log record as the log tool returns it. */
@Schema
@Serializable
@AiToolModelSpec
data class LogRecord(
  @property:FieldDescription("Log time in UTC; absent for an unparsed line")
  val timestampUtc: String? = null,
  @property:FieldDescription("Level; absent for an unparsed line or an unknown level")
  val level: LogLevel? = null,
  @property:FieldDescription("Logger name; \"unparsed\" for an unparsed line")
  val logger: String,
  @property:FieldDescription("Thread name; absent for an unparsed line")
  val thread: String? = null,
  @property:FieldDescription("Message; the raw line for an unparsed line")
  val message: String,
  @property:FieldDescription("Id of the dialog open when the record was logged; absent if none, or untracked")
  val dialog: String? = null,
  @property:FieldDescription("The record's exception; absent if none")
  val exception: LoggedException? = null,
)
