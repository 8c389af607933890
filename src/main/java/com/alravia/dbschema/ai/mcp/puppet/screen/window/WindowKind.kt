package com.alravia.dbschema.ai.mcp.puppet.screen.window

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * The kind of a discovered window.
 */
@AiToolModel
@Serializable
enum class WindowKind {
    /**
     * A top-level stage / frame.
     */
    STAGE,
    /**
     * A dialog.
     */
    DIALOG,
    /**
     * A popup.
     */
    POPUP
}
