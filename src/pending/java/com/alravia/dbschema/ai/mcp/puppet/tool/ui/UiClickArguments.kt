package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import unnamed.Settleable
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressSerializer
import kotlinx.serialization.Serializable

/**
 * Click arguments where only target is required. Omitted fields default to one primary click with
 * no modifiers, and the x and y click point stays unset unless given.
 */
@Serializable
data class UiClickArguments(
    /** Semantic locator of the element to click. Required. */
    @Serializable(with = AddressSerializer::class)
    val target: Address,

    /** Human-friendly description of the target. */
    val element: String?=null,

    /** Button to click. Defaults to "primary". */
    val button: ClickButton = ClickButton.PRIMARY,

    /** Number of clicks. Defaults to 1. */
    val clickCount: Int = 1,

    /** Modifier keys held during the click. */
    val modifiers: List<Modifier>?= null,

    /** Optional click point. */
    val x: Double?= null,
    val y: Double?= null,

    override val returnOpenedWindowTree: Boolean =true,
) : Settleable
