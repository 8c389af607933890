package com.alravia.dbschema.ai.mcp.puppet.screen.window

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** Modality of a window. */
@AiToolModel
@Serializable
enum class WindowModality {
    /**
     * Non-modal window.
     */
    NONE,
    /**
     * Blocks only its owner.
     */
    WINDOW_MODAL,
    /**
     * Blocks the whole application.
     */
    APPLICATION_MODAL
}
