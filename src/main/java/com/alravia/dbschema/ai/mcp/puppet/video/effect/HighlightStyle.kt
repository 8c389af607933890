package com.alravia.dbschema.ai.mcp.puppet.video.effect

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Styles of highlight effects.
 *
 * - {@code OUTLINE}: serialized as "outline".
 * - {@code DIM_OTHERS}: serialized as "dim-others".
 */
@AiToolModel
@Serializable
enum class HighlightStyle {

    @SerialName("outline")
    OUTLINE,

    /**
     * The hyphenated wire name differs from the constant name, so lookups by name() will not match
     * serialized text.
     */
    @SerialName("dim-others")
    DIM_OTHERS
}
