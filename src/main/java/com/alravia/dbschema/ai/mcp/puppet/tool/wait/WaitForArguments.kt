/*
 * Carries the conditions and time limit of a wait call. Its fields are read from the tool call
 * through kotlinx.serialization, and each field's AiToolDescription text describes that field to
 * the caller.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class WaitForArguments(
    @AiToolDescription("Id of a window that must open, as ui_list_windows names it")
    val windowOpen: String? = null,
    @AiToolDescription("Id of a window that must close, or never have opened")
    val windowClosed: String? = null,
    @AiToolDescription("Node-form address that must resolve; an ambiguous resolution counts, listed in seen")
    @Serializable(with = AddressSerializer::class)
    val selector: Address? = null,
    @AiToolDescription("Case-insensitive substring that must appear in a node's text or value, in the focused window, or in every window if none is focused")
    val text: String? = null,
    @AiToolDescription("Substring that must disappear, searched for as text is")
    val textGone: String? = null,
    @AiToolDescription("true waits until the instance is not busy, as wait_until_idle judges it")
    val notBusy: Boolean = false,
    @AiToolDescription("Milliseconds before TIMEOUT, at least 1, capped at the tool's longest wait")
    val timeoutMs: Long = 10000
)
