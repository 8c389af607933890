package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer

/**
 * Every condition is optional and notBusy defaults to false; when the JSON omits timeoutMs, the
 * wait is capped at 10000 ms.
 */
@Serializable
data class WaitForArguments(
    val windowOpen: String? = null,
    val windowClosed: String? = null,
    @Serializable(with = AddressSerializer::class)
    val selector: Address? = null,
    val text: String? = null,
    val textGone: String? = null,
    val notBusy: Boolean = false,
    val timeoutMs: Long = 10000
)
