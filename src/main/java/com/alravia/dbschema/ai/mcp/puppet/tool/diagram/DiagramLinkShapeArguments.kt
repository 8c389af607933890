/*
 * Holds the arguments for setting or clearing one shape's link: an address that picks the shape,
 * and a nullable link value.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLink
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Neither property has a default, so under default kotlinx.serialization settings a call must send
 * link explicitly, even as null.
 */
@AiToolModel
@Serializable
internal data class DiagramLinkShapeArguments(
    @AiToolDescription("Diagram-form address of the shape: diagram beside shape")
    val shape: Address,
    @AiToolDescription("What the shape links to, replacing any link it has; null clears the link")
    val link: ShapeLink?
)
