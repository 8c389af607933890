package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import kotlinx.serialization.Serializable

/**
 * Serializable pairing of an id with one AddressPart; both fields are required.
 */
@Serializable
data class PartAddress(
    val id : String,
    val part : AddressPart
)
