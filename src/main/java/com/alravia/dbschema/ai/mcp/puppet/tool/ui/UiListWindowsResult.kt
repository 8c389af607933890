/*
 * Answers a window listing call with the showing windows, plus the modal window and the file
 * chooser that can block later calls.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * windows is required while both blockers default to null, meaning nothing is in the way; per the
 * descriptions, a showing chooser refuses every screen-changing call, whereas a modal window
 * refuses only calls aimed at a window it blocks, or any call aimed at no window.
 */
@AiToolModel
@Serializable
data class UiListWindowsResult(
  @AiToolDescription("Showing windows, in the order they were shown")
  val windows: List<WindowInfo>,
  // the modal window in the way, if any
  @AiToolDescription("The topmost modal window; absent if none. A call is refused while a modal window blocks the window it aims at, or, aiming at no window, while any modal window shows. APPLICATION_MODAL blocks the windows shown before it, WINDOW_MODAL its owner window hierarchy; neither blocks itself, later modal windows, or their popups and owned windows")
  val modalInTheWay: WindowInfo? = null,
  // the file chooser in the way, if any
  @AiToolDescription("The file or directory chooser the app waits on; absent if none. While set, a call that changes the screen is refused until ui_answer_file_chooser answers it; a read-only call follows the modalInTheWay rule")
  val chooserInTheWay: ChooserInfo? = null
)
