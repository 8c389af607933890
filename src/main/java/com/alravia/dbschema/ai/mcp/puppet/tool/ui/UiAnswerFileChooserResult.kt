package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** Result of answering a file chooser. */
@AiToolModel
@Serializable
data class UiAnswerFileChooserResult(
    @AiToolDescription("Always true; a call that cannot answer fails, leaving the chooser pending")
    val answered: Boolean,
    val chooser: ChooserInfo,
    @AiToolDescription("Windows the answer opened or closed, and the modal window or next chooser it stopped at; a non-modal window is only ever opened, never blockedOn")
    val windows: WindowsChanged,
    @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
    val idle: Boolean,
    @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
    val pending: List<String>? = null,
    @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false")
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)
