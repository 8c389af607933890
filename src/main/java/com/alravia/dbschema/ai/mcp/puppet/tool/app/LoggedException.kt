package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable

/**
 * Only className is required; message and stacktrace default to null when absent.
 */
@Serializable
data class LoggedException(val className: String, val message: String? = null, val stacktrace: String? = null)
