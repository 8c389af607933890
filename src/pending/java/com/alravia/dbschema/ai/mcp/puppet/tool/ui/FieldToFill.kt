package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressSerializer
import kotlinx.serialization.Serializable

/** One field to set. */
@Serializable
data class FieldToFill(
    @Serializable(with = AddressSerializer::class) val target: Address,
    val element: String? = null,
    /** Text to set. */
    val value: String,
)
