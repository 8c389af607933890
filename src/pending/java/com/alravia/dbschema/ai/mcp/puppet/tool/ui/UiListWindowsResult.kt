package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable

/**
 * Both blocker fields default to null; a non-null value reports a modal window or file chooser
 * that is in the way.
 */
@Serializable
data class UiListWindowsResult(
  val windows: List<WindowInfo>,
  // the modal window in the way, if any
  val modalInTheWay: WindowInfo? = null,
  // the file chooser in the way, if any
  val chooserInTheWay: ChooserInfo? = null
)
