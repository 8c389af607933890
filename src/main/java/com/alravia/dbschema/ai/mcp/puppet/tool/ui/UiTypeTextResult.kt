/*
 * Holds what a typing action on a UI control answers: the control's value and id path after
 * typing, which route the text took, how the windows changed, whether the app went idle and what
 * still ran, and the scene-graph trees of windows the action opened, all in one serializable
 * model.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.mcp.puppet.action.settle.VideoOnly
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only windows has no default, so every construction must supply it; each other field defaults to
 * null, which the descriptions read as absent, so when windows.blockedOn is set a builder leaves
 * value, path, typedThrough and committedThrough unset. committedThrough is a plain String, not an
 * enum, so keeping it to the two forms tab and focus-jump rests with whoever builds the result.
 */
@AiToolModel
@Serializable
data class UiTypeTextResult(
    @AiToolDescription("Value after typing, Enter and any focus loss; absent for a password field, or if windows.blockedOn is set")
    val value: String? = null,
    @AiToolDescription("Id path of the control; absent if windows.blockedOn is set")
    val path: String? = null,
    @AiToolDescription("For a StyledEditor: KEYS if its key handling inserted the text, MODEL if an IME composition prevented that and the model was used. Absent for other controls, or if windows.blockedOn is set")
    val typedThrough: TypedThrough? = null,
    @AiToolDescription("While a session records: \"tab\" where Tab left the single-line field, \"focus-jump\" where the focus was moved off it, as for a multi-line field; absent where Enter or a keystroke had moved the focus already, for a text editor whose completion popup shows, which keeps the focus, outside a session, and if windows.blockedOn is set")
    @VideoOnly
    val committedThrough: String? = null,
    val windows: WindowsChanged,
    @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
    val idle: Boolean? = null,
    @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
    val pending: List<String>? = null,
    @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false")
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)
