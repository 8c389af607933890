package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle
import com.alravia.dbschema.ai.mcp.puppet.video.effect.EffectUntil
import kotlinx.serialization.Serializable

/**
 * Caption arguments decoded by kotlinx.serialization. Omitted fields take the defaults shown, so
 * only style is never null after decoding.
 */
@Serializable
data class VideoShowCaptionArguments(
    val text: String? = null,
    val style: CaptionStyle = CaptionStyle.BAR,
    val title: String? = null,
    val durationMs: Long? = null,
    val until: EffectUntil? = null
)
