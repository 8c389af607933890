package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable

/**
 * Stop-session arguments. sessionId may be omitted, decoding as null.
 */
@Serializable
data class VideoStopSessionArguments(
    val sessionId: String? = null
)
