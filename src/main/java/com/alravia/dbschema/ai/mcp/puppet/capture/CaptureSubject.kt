package com.alravia.dbschema.ai.mcp.puppet.capture

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * What a capture points at: the subject being captured.
 */
@AiToolModel
@Serializable
@JsonClassDiscriminator("type") // the discriminator the published tool schema names (schemaOf writes "type")
sealed interface CaptureSubject {

    /** Capture the full screen. */
    @AiToolModel
    @Serializable
    @SerialName("fullScreen")
    data object OfFullScreen : CaptureSubject

    /** Capture a single [target] element. */
    @AiToolModel
    @Serializable
    @SerialName("node")
    data class OfNode(
        @AiToolDescription("Address to capture, at the node it anchors to: a tab or a column captures its header, a diagram element is cropped from the diagram")
        val target: Address,
        @AiToolDescription("Render scale, above 0 and at most 8; 1 by default. 2 renders at true double resolution rather than upscaling. A recording at a scale above 1 renders the square of it in pixels per frame, and is refused above 16777216 pixels a frame")
        val scale: Double = 1.0,
    ) : CaptureSubject

    /** Capture a rectangular region of the screen. */
    @AiToolModel
    @Serializable
    @SerialName("screenRegion")
    data class OfScreenRegion(
        @AiToolDescription("Left edge in logical screen coordinates, at or above 0")
        val x: Int,
        @AiToolDescription("Top edge in logical screen coordinates, at or above 0")
        val y: Int,
        @AiToolDescription("Width in logical screen pixels, above 0; x + width must stay inside the screen. On a screen of a higher scale the image comes back that many times wider")
        val width: Int,
        @AiToolDescription("Height in logical screen pixels, above 0; y + height must stay inside the screen. On a screen of a higher scale the image comes back that many times taller")
        val height: Int,
    ) : CaptureSubject

    /** Capture an entire window. */
    @AiToolModel
    @Serializable
    @SerialName("window")
    data class OfWindow(
        @AiToolDescription("Id of the window to capture whole")
        val window: String,
        @AiToolDescription("Render scale, above 0 and at most 8; 1 by default. 2 renders at true double resolution rather than upscaling. A recording at a scale above 1 renders the square of it in pixels per frame, and is refused above 16777216 pixels a frame")
        val scale: Double = 1.0,
    ) : CaptureSubject
}
