/*
 * Carries an exception as serializable tool data: the class name is always present, and the
 * message and stack trace stay null when missing.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class LoggedException(val className: String, @AiToolDescription("Exception message; absent if none") val message: String? = null, @AiToolDescription("Stack trace as text; absent if none") val stacktrace: String? = null)
