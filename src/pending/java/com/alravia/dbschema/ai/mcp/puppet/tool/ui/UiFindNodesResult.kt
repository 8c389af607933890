package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.FoundNode

import kotlinx.serialization.Serializable
import unnamed.FoundNodeSerializer

/**
 * The matches list has no default, so input without it fails to deserialize, and the same goes for
 * hiddenMatches.
 */
@Serializable
data class UiFindNodesResult(
  val window: String? = null,
  val matches: List<@Serializable(with = FoundNodeSerializer::class) FoundNode>,
  val hiddenMatches: Int,
)
