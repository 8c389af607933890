package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Result of filling a form.
 *
 * @property filled Per-field outcomes for the fields that ran.
 * @property stoppedAt Index of the field where filling stopped, or `null`.
 * @property windows Post-batch settle outcome.
 * @property idle Settle outcome.
 * @property pending Settle outcome.
 * @property openedWindowTree Scene graph of the opened windows, if requested.
 *
 * @see UiFillFormArguments
 */
@AiToolModel
@Serializable
data class UiFillFormResult(
    @AiToolDescription("One entry per field attempted, in order. If windows.blockedOn is set, the list ends before the field that opened the window; once the window closes, the call goes on with that field without reporting")
    val filled: List<FilledField>,
    @AiToolDescription("0-based index of the field that failed; absent if none failed, or if windows.blockedOn is set")
    val stoppedAt: Int? = null,
    val windows: WindowsChanged,
    @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
    val idle: Boolean? = null,
    @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
    val pending: List<String>? = null,
    @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false")
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)
