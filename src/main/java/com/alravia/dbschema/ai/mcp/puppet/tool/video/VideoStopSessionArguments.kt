/*
 * Names the session to stop. Because sessionId defaults to null, an empty object decodes, and that
 * means the one session recording.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class VideoStopSessionArguments(
    @AiToolDescription("Id that video_start_session answered; the one session recording when left out")
    val sessionId: String? = null
)
