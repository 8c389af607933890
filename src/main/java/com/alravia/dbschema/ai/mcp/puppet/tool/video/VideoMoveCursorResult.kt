package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable

/**
 * Final cursor position; over is optional, while durationMs is always reported.
 */
@Serializable
data class VideoMoveCursorResult(
  val x: Double,
  val y: Double,
  val over: String? = null,
  val durationMs: Long
)
