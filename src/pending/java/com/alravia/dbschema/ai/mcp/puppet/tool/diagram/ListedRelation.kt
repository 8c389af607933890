package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable

/**
 * Serializable relation entry; target and address default to null. Routed and clickable are
 * required flags with no default.
 */
@Serializable
internal data class ListedRelation(val name: String, val table: String, val target: String? = null,
                                   val routed: Boolean, val clickable: Boolean, val address: Address? = null)
