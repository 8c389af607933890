/*
 * Holds the answer to a highlight call: the target's on-screen bounds as the highlight drew them,
 * serialized with kotlinx.serialization for the tool schema.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class VideoHighlightTargetResult(@AiToolDescription("Where target is on screen, as it was highlighted") val bounds: ScreenBounds)
