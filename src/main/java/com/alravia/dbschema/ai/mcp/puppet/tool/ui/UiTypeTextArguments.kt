/*
 * Holds the arguments for typing into an addressed field: clearing first, pressing Enter
 * afterward, and whether the opened-window tree is returned, which also decides settlement.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import unnamed.Settleable
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.ai.tool.schema.AiToolSecret

/**
 * Clear has no default, so every caller must state it; text carries a secret marker instead of a
 * description.
 */
@AiToolModel
@Serializable
data class UiTypeTextArguments(
    @AiToolDescription("Node address of a text field or area, or of an editable combo box's editor; or a text-form address, whose caret or selection is applied before typing")
    val target: Address,
    @AiToolDescription("Free text for the log; not used for lookup")
    val element: String? = null,
    @AiToolSecret
    val text: String,
    @AiToolDescription("true selects the whole value first so the text replaces it, even a text editor's whole document when caret or selection is given; false types at the caret. With false, a text field keeps its caret only if already focused, e.g. by ui_click; otherwise focusing selects all")
    val clear: Boolean,
    @AiToolDescription("Press Enter after typing")
    val submit: Boolean = false,
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {

    /**
     * Settlement follows returnOpenedWindowTree alone: the default true answers settled, and false
     * answers not settled whatever the other fields hold.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
