package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo

import kotlinx.serialization.Serializable

/**
 * Serializable result of a scroll-to request; clipped defaults to null, so it can be left out when
 * there is nothing to report.
 */
@Serializable
internal data class DiagramScrollToResult(val match: DiagramMatchInfo, val scrolled: Boolean,
                                          val clipped: List<WindowInfo>? = null)
