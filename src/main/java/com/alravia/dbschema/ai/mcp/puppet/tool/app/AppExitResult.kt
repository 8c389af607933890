package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable

/**
 * Serialized result of an app exit request, carrying only a message.
 */
@Serializable
data class AppExitResult(val message: String)
