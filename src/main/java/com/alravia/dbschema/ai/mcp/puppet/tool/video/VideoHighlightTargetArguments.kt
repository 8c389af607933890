package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.video.effect.EffectUntil
import com.alravia.dbschema.ai.mcp.puppet.video.effect.HighlightStyle
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/*
 * Apply a highlight overlay to a component. Target is an Address, not a screen rectangle.
 */

@AiToolModel
@Serializable
data class VideoHighlightTargetArguments(
  @AiToolDescription("Address of what to highlight: a node, or a diagram element")
  val target: Address,
  @AiToolDescription("outline, a rounded rectangle in the accent color around target, or dim-others, the rest of the frame darkened")
  val style: HighlightStyle = HighlightStyle.OUTLINE,
  @AiToolDescription("How long the highlight shows once faded in, in milliseconds of clip time, before it fades out. Not with until; the highlight shows until the next call when neither is given")
  val durationMs: Long? = null,
  @AiToolDescription("next-call: the highlight shows until the next call of a tool that delivers input, or that shows an effect, which is what it does when neither this nor durationMs is given. Not with durationMs")
  val until: EffectUntil? = null
)
