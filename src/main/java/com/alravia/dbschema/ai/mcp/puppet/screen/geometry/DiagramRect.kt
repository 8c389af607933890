package com.alravia.dbschema.ai.mcp.puppet.screen.geometry

import kotlinx.serialization.Serializable
import unnamed.DiagramRectSerializer

/** A rectangle in diagram coordinates (the drawing's own units, independent of zoom and scroll). */
@Serializable(with = DiagramRectSerializer::class)
data class DiagramRect(val x: Double, val y: Double, val width: Double, val height: Double)
