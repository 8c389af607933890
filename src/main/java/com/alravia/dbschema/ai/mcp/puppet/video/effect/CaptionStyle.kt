package com.alravia.dbschema.ai.mcp.puppet.video.effect

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Caption styles used in video effects.
 *
 * Supported constants, serialized as "bar" and "card":
 * - BAR
 * - CARD
 */
@AiToolModel
@Serializable
enum class CaptionStyle {

    /**
     * The serialized form is lowercase, so renaming the constant does not change the wire value.
     */
    @SerialName("bar")
    BAR,

    @SerialName("card")
    CARD
}
