package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** Where a menu entry lives. */
@AiToolModel
@Serializable
enum class MenuSourceKind {
    /**
     * Menu bar.
     */
    MENU_BAR,
    /**
     * Menu button.
     */
    MENU_BUTTON,
    /**
     * Context menu.
     */
    CONTEXT_MENU
}
