/*
 * Wraps the single address that a diagram find call looks for.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable

@Serializable
data class DiagramFindArguments(val target: Address)
