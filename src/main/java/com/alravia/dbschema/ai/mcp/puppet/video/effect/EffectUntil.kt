package com.alravia.dbschema.ai.mcp.puppet.video.effect

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines until when a video effect lasts.
 *
 * NEXT_CALL: serialized as "next-call".
 */
@AiToolModel
@Serializable
enum class EffectUntil {

    /**
     * The wire value "next-call" is independent of the Java constant name.
     */
    @SerialName("next-call")
    NEXT_CALL
}
