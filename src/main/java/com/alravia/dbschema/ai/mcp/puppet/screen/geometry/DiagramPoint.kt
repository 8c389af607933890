package com.alravia.dbschema.ai.mcp.puppet.screen.geometry

import kotlinx.serialization.Serializable
import unnamed.DiagramPointSerializer

/** A point in diagram coordinates (the drawing's own units, independent of zoom and scroll). */
@Serializable(with = DiagramPointSerializer::class)
data class DiagramPoint(val x: Double, val y: Double)
