package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either may be omitted from serialized output.
 */
@Serializable
data class VideoHoverTargetResult(
  val tooltip: String? = null,
  val over: String? = null
)
