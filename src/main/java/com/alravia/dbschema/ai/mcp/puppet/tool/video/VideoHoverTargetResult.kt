/*
 * Describes what a hover left behind: the tooltip text showing when it ended, and the id path of
 * the node under the cursor.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Both fields default to null so either can be left out; for over, an empty string (no ids)
 * differs from null (no node).
 */
@AiToolModel
@Serializable
data class VideoHoverTargetResult(
  @AiToolDescription("The text of the tooltip showing when the hover ended; absent where none shows")
  val tooltip: String? = null,
  @AiToolDescription("Id path of the node under the cursor, as a click's result names what it clicked; empty where the node and its ancestors carry no id, absent where the cursor is over no node of the instance")
  val over: String? = null
)
