package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult

/** What followed an answering: the [changed] windows and, when asked for, the [windowTree] of the windows it opened. */
internal class AnswerReport(val changed: WindowsChanged, val windowTree: List<UiGetSceneGraphResult>?)
