package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

import kotlinx.serialization.Serializable
import unnamed.Settleable

/**
 * Arguments for closing a window.
 *
 * @property window Window to close; null when not given.
 * @property returnOpenedWindowTree True when the tree of any newly opened window should be returned.
 */
@AiToolModel
@Serializable
data class UiCloseWindowArguments(
    @AiToolDescription("Window id, as ui_list_windows lists it; the focused window by default, refused if none is")
    val window: String? = null,
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true
) : Settleable {
    /**
     * Settling is requested exactly when the opened window tree is wanted, so passing false skips
     * both the wait and the tree.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
