package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/*
 * Move the cursor to a target Address or to x/y coordinates over durationMs milliseconds.
 */

@AiToolModel
@Serializable
data class VideoMoveCursorArguments(
  @AiToolDescription("Address of what to glide onto, ending at its click point; give this or x and y")
  val target: Address? = null,
  @AiToolDescription("With y: the screen point to glide to, in logical screen coordinates; give this or target")
  val x: Double? = null,
  @AiToolDescription("With x: the point's vertical coordinate")
  val y: Double? = null,
  @AiToolDescription("How long the glide takes, in milliseconds, 0 or more; when left out, Fitts's law gives it from the distance and the target's size, at the session's pace")
  val durationMs: Long? = null,
  @AiToolDescription("Whether the hover events are fired at what the cursor crosses, so that hover states follow it; false glides in silence, for a page that reacts to hover")
  val hover: Boolean = true
)
