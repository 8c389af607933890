package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.video.effect.EffectUntil
import com.alravia.dbschema.ai.mcp.puppet.video.effect.HighlightStyle
import kotlinx.serialization.Serializable

/*
 * Apply a highlight overlay to a component. Target is an Address, not a screen rectangle.
 */

@Serializable
data class VideoHighlightTargetArguments(
  val target: Address,
  val style: HighlightStyle = HighlightStyle.OUTLINE,
  val durationMs: Long? = null,
  val until: EffectUntil? = null
)
