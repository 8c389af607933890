package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/*
 * Hover over a target for durationMs milliseconds.
 */

@AiToolModel
@Serializable
data class VideoHoverTargetArguments(
  @AiToolDescription("Address of what to hover over, the cursor ending at its click point")
  val target: Address,
  @AiToolDescription("How long the cursor holds still over the target once it has arrived, in milliseconds, 0 or more; 1500 when left out, which outlasts a tooltip's show delay")
  val durationMs: Long = 1500
)
