package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.DiagramShapeKind
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLink
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import unnamed.DiagramRectSerializer
import unnamed.ScreenBoundsSerializer

/**
 * Serializable snapshot of one diagram shape. Nullable fields default to null, so they may be
 * absent from the encoded form. Every other field must be present. Address, bounds and
 * screenBounds are encoded by their own serializers, and bounds is kept separate from
 * screenBounds.
 */
@Serializable
data class ListedShape(
    val text: String,
    val kind: DiagramShapeKind,
    val processId: String? = null,
    val link: ShapeLink? = null,
    val lines: List<FlowLine>,
    @Serializable(with = AddressSerializer::class)
    val address: Address? = null,
    @Serializable(with = DiagramRectSerializer::class)
    val bounds: DiagramRect,
    @Serializable(with = ScreenBoundsSerializer::class)
    val screenBounds: ScreenBounds,
    val selected: Boolean,
    val highlighted: Boolean,
)
