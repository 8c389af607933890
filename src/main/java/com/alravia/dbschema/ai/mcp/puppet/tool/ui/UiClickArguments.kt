package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import unnamed.Settleable
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import unnamed.AddressSerializer
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Click arguments where only target is required. Omitted fields default to one primary click with
 * no modifiers, and the x and y click point stays unset unless given.
 */
@AiToolModel
@Serializable
data class UiClickArguments(
    /** Semantic locator of the element to click. Required. */
    @AiToolDescription("Address of what to click; a menu item or a text position is refused, naming what to do instead")
    @Serializable(with = AddressSerializer::class)
    val target: Address,

    /** Human-friendly description of the target. */
    @AiToolDescription("Free text for the log; not used for lookup")
    val element: String?=null,

    /** Button to click. Defaults to "primary". */
    val button: ClickButton = ClickButton.PRIMARY,

    /** Number of clicks. Defaults to 1. */
    @AiToolDescription("1 for a click, 2 for a double click")
    val clickCount: Int = 1,

    /** Modifier keys held during the click. */
    val modifiers: List<Modifier>?= null,

    /** Optional click point. */
    @AiToolDescription("With y: a point in the target's coordinates from its top left, e.g. on a canvas; the center by default. Refused for diagram and web elements")
    val x: Double?= null,
    @AiToolDescription("With x: the point's vertical coordinate")
    val y: Double?= null,

    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean =true,
) : Settleable {
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
