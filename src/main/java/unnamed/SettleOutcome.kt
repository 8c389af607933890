package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult

/**
 * What an acting call answers with once its windows settled: the window changes, whether the
 * application went idle, what it still waits on where it has not, and the tree of the opened
 * windows where it was asked for.
 */
data class SettleOutcome(
    val windows: WindowsChanged,
    val idle: Boolean,
    val pending: List<String>?,
    val openedWindowTree: List<UiGetSceneGraphResult>?,
)
