package com.alravia.dbschema.ai.mcp.puppet.video.session

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The part of the screen a video session records: a rectangle, or the bounds of a window.
 */
@AiToolModel
@Serializable
@JsonClassDiscriminator("type") // the discriminator the published tool schema names (schemaOf writes "type")
sealed interface SessionCanvas {

    /** A rectangle of the screen, in logical screen coordinates. */
    @AiToolModel
    @Serializable
    @SerialName("rectangle")
    data class OfRectangle(
        @AiToolDescription("Left edge in logical screen coordinates, at or above 0")
        val x: Int,
        @AiToolDescription("Top edge in logical screen coordinates, at or above 0")
        val y: Int,
        @AiToolDescription("Width in logical screen pixels, above 0; x + width must stay inside the screen")
        val width: Int,
        @AiToolDescription("Height in logical screen pixels, above 0; y + height must stay inside the screen")
        val height: Int,
    ) : SessionCanvas

    /** The bounds of a showing window. */
    @AiToolModel
    @Serializable
    @SerialName("window")
    data class OfWindow(
        @AiToolDescription("Id of a showing window, as ui_list_windows lists it, whose bounds become the canvas")
        val window: String,
    ) : SessionCanvas
}
