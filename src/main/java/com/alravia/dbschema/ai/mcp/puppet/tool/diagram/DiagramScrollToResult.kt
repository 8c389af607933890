/*
 * Carries what scrolling a diagram pane to an element returns: the element as a find reports it,
 * whether the pane moved, and, only while video records, the windows that get cut off.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.mcp.puppet.action.settle.VideoOnly
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * clipped has three states: null outside a session, empty when every showing window fits the
 * canvas, and filled otherwise.
 */
@AiToolModel
@Serializable
internal data class DiagramScrollToResult(@AiToolDescription("The element after the scroll, as \"diagram_find\" answers it") val match: DiagramMatchInfo, @AiToolDescription("Whether the pane scrolled; false if the element was already in place") val scrolled: Boolean,
                                          @VideoOnly
                                          @AiToolDescription("While a video session records, the showing windows that reach outside its canvas, partly or wholly, so its frames cut them off, as video_get_session lists them when the call answered; empty while every showing window lies inside it, absent outside a session")
                                          val clipped: List<WindowInfo>? = null)
