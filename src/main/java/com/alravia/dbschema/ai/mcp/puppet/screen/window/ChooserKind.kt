package com.alravia.dbschema.ai.mcp.puppet.screen.window

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Which system chooser to open:
 * {@link #OPEN} (file open), {@link #SAVE} (file save),
 * {@link #OPEN_MULTIPLE} or {@link #DIRECTORY}.
 */
@AiToolModel
@Serializable
enum class ChooserKind {
    /**
     * Plain single-file open chooser.
     */
    OPEN,
    /**
     * Save chooser.
     */
    SAVE,
    /**
     * Open chooser allowing multiple selection.
     */
    OPEN_MULTIPLE,
    /**
     * Chooser that picks a directory instead of a file.
     */
    DIRECTORY
}
