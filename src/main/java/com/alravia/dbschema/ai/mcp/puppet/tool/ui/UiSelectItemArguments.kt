/*
 * Holds the arguments of a select-item tool call: the node address of a choice control plus the
 * item to pick, given by display text, by position or by both, or, for a CheckComboBox, by lists
 * of texts to check and uncheck. Every field except target has a default, so a caller can send
 * target plus only what it wants changed.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.Settleable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class UiSelectItemArguments(
    @AiToolDescription("Node address of the ComboBox, ChoiceBox or CheckComboBox")
    val target: Address,
    @AiToolDescription("Free text for the log; not used for lookup")
    val element: String? = null,
    @AiToolDescription("Display text, as the item shows in the list (else the converter's rendering, or toString()), matched exactly, else case-insensitively if that matches one item")
    val value: String? = null,
    @AiToolDescription("0-based position, alone or to pick among the items value matches; one that value does not match is NOT_FOUND")
    val index: Int? = null,
    @AiToolDescription("CheckComboBox only: the display texts of the items to check, each matched as value is; an item that neither check nor uncheck names keeps its state")
    val check: List<String>? = null,
    @AiToolDescription("CheckComboBox only: the display texts of the items to uncheck, each matched as value is")
    val uncheck: List<String>? = null,
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    /**
     * Mirrors returnOpenedWindowTree: true under the default, false only when the caller turns the
     * opened window tree off.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
