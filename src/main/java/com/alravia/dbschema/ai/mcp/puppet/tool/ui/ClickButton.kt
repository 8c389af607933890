package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import javafx.scene.input.MouseButton
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class ClickButton(val button: MouseButton) {
    /**
     * Each constant maps to the JavaFX mouse button with the same name, returned by getButton.
     */
    PRIMARY(MouseButton.PRIMARY),
    SECONDARY(MouseButton.SECONDARY),
    MIDDLE(MouseButton.MIDDLE)
}
