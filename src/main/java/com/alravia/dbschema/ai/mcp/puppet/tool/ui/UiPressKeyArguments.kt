package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.Settleable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Keyboard keypress arguments: the `keys` to press, an optional
 * `target` element and an optional `element` label for it.
 */
@AiToolModel
@Serializable
data class UiPressKeyArguments(
    @AiToolDescription("JavaFX KeyCombination, e.g. \"Ctrl+S\", \"ENTER\", \"ESCAPE\", \"Shift+Tab\". A character, such as \"Ctrl+'x'\" or a symbol no single key produces, is refused: use ui_type_text")
    val keys: String,
    @AiToolDescription("Address of the control to focus first; the focused window's focus owner by default")
    val target: Address? = null,
    @AiToolDescription("Free text for the log; not used for lookup")
    val element: String? = null,
    /** Wrapper-only opt-in, exposed as [Settleable.isSettled]. */
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    /**
     * Settled handling follows returnOpenedWindowTree, so it is on by default and a caller turns
     * it off only by passing false.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
