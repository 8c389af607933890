/*
 * Carries the answer of a node search: the id of the window searched, the matches, and a count of
 * matches that were left out.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.FoundNode

import kotlinx.serialization.Serializable
import unnamed.FoundNodeSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * matches and hiddenMatches have no defaults, so both must be present to construct or decode. Each
 * FoundNode goes through FoundNodeSerializer.
 */
@AiToolModel
@Serializable
data class UiFindNodesResult(
  @AiToolDescription("Id of the window searched; absent if it has none")
  val window: String? = null,
  @AiToolDescription("Matching nodes, depth-first")
  val matches: List<@Serializable(with = FoundNodeSerializer::class) FoundNode>,
  @AiToolDescription("How many more nodes matched and were left out because they are not shown; 0 when visible is false")
  val hiddenMatches: Int,
)
