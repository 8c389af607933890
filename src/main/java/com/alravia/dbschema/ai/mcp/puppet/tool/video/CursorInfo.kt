package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable

/**
 * x and y are required, with no range enforced here; over is optional and defaults to null.
 */
@Serializable
data class CursorInfo(
    val x: Double,
    val y: Double,
    val over: String? = null,
)
