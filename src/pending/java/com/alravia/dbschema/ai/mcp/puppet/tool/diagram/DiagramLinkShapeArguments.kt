package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLink
import kotlinx.serialization.Serializable

/**
 * Serialized arguments for linking a shape. The link is nullable and has no default, so callers
 * must send it explicitly, even as null.
 */
@Serializable
internal data class DiagramLinkShapeArguments(
    val shape: Address,
    val link: ShapeLink?
)
