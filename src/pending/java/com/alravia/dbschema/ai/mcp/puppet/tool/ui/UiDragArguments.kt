package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.Settleable

/**
 * Arguments for a drag from one address to another.
 *
 * @property from Start address of the drag.
 * @property to End address of the drag.
 * @property element Optional description of the dragged element.
 * @property modifiers Keyboard modifiers to hold while dragging.
 * @property returnOpenedWindowTree True when the tree of any newly opened window should be returned.
 */
@Serializable
data class UiDragArguments(
    val from: Address,
    val to: Address,
    val element: String? = null,
    val modifiers: List<Modifier>? = null,
    val returnOpenedWindowTree: Boolean = true
) : Settleable {
    /**
     * Settling follows returnOpenedWindowTree, so the default true waits before reporting any
     * newly opened window; passing false turns off both the settle wait and the returned tree,
     * even with modifiers held.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
