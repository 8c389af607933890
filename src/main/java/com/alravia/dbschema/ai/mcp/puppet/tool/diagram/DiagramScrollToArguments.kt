/*
 * Wraps the one argument a scroll request takes: a target address, which must be in diagram form.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * target has no default, so deserialization fails when it is missing.
 */
@AiToolModel
@Serializable
internal data class DiagramScrollToArguments(@AiToolDescription("A diagram-form address; other forms are refused") val target: Address)
