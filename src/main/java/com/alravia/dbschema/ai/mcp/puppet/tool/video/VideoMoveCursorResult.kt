/*
 * Reports where a cursor glide ended: the resting x and y in pixels from the primary screen's
 * top-left corner, the id path under it, and the glide's length.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only over may be left out; x, y and durationMs have no defaults, so each answer must carry them,
 * durationMs included even when the request left its own durationMs out.
 */
@AiToolModel
@Serializable
data class VideoMoveCursorResult(
  @AiToolDescription("Where the cursor rests now: distance in pixels from the left edge of the primary screen")
  val x: Double,
  @AiToolDescription("Where the cursor rests now: distance in pixels from the top edge of the primary screen")
  val y: Double,
  @AiToolDescription("Id path of the node under the cursor, as a click's result names what it clicked; empty where the node and its ancestors carry no id, absent where the cursor is over no node of the instance")
  val over: String? = null,
  @AiToolDescription("How long the glide took, in milliseconds")
  val durationMs: Long
)
