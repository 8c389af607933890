package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable

/**
 * Serialized arguments for scrolling a diagram; target is the only field and it is required.
 */
@Serializable
internal data class DiagramScrollToArguments(val target: Address)
