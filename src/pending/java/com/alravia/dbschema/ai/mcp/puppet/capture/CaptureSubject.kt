package com.alravia.dbschema.ai.mcp.puppet.capture

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * What a capture points at: the subject being captured.
 */
@Serializable
@JsonClassDiscriminator("@type")
sealed interface CaptureSubject {

    /** Capture the full screen. */
    @Serializable
    @SerialName("fullScreen")
    data object OfFullScreen : CaptureSubject

    /** Capture a single [target] element. */
    @Serializable
    @SerialName("node")
    data class OfNode(
        val target: Address,
        val scale: Double = 1.0,
    ) : CaptureSubject

    /** Capture a rectangular region of the screen. */
    @Serializable
    @SerialName("screenRegion")
    data class OfScreenRegion(
        val x: Int,
        val y: Int,
        val width: Int,
        val height: Int,
    ) : CaptureSubject

    /** Capture an entire window. */
    @Serializable
    @SerialName("window")
    data class OfWindow(
        val window: String,
        val scale: Double = 1.0,
    ) : CaptureSubject
}
