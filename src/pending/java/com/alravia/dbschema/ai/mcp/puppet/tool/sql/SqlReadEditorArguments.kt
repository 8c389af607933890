package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer

/**
 * Arguments for reading an editor. The editor address is optional and defaults to null when
 * omitted; it is parsed through AddressSerializer.
 */
@Serializable
data class SqlReadEditorArguments(
    @Serializable(with = AddressSerializer::class) val editor: Address? = null,
)
