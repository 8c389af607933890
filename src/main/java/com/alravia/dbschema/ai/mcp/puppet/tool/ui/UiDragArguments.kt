package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.Settleable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for a drag from one address to another.
 *
 * @property from Start address of the drag.
 * @property to End address of the drag.
 * @property element Optional description of the dragged element.
 * @property modifiers Keyboard modifiers to hold while dragging.
 * @property returnOpenedWindowTree True when the tree of any newly opened window should be returned.
 */
@AiToolModel
@Serializable
data class UiDragArguments(
    @AiToolDescription("Address of where the button is pressed; a menu item or a text position is refused")
    val from: Address,
    @AiToolDescription("Address of where the button is let go, or the drop lands; in the window of from")
    val to: Address,
    @AiToolDescription("Free text for the log; not used for lookup")
    val element: String? = null,
    @AiToolDescription("Keys held for the whole drag, from the press to the release or the drop; a drag-and-drop copies or links with them as the platform does")
    val modifiers: List<Modifier>? = null,
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true
) : Settleable {
    /**
     * Settling follows returnOpenedWindowTree, so the default true waits before reporting any
     * newly opened window; passing false turns off both the settle wait and the returned tree,
     * even with modifiers held.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
