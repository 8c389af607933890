package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable

/*
 * Move the cursor to a target Address or to x/y coordinates over durationMs milliseconds.
 */

@Serializable
data class VideoMoveCursorArguments(
  val target: Address? = null,
  val x: Double? = null,
  val y: Double? = null,
  val durationMs: Long? = null,
  val hover: Boolean = true
)
