package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable

/*
 * Hover over a target for durationMs milliseconds.
 */

@Serializable
data class VideoHoverTargetArguments(
  val target: Address,
  val durationMs: Long = 1500
)
