package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import kotlinx.serialization.Serializable
import unnamed.Settleable

/**
 * Arguments for closing a window.
 *
 * @property window Window to close; null when not given.
 * @property returnOpenedWindowTree True when the tree of any newly opened window should be returned.
 */
@Serializable
data class UiCloseWindowArguments(
    val window: String? = null,
    val returnOpenedWindowTree: Boolean = true
) : Settleable {
    /**
     * Settling is requested exactly when the opened window tree is wanted, so passing false skips
     * both the wait and the tree.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
