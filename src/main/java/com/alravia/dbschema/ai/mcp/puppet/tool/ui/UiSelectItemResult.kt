/*
 * Describes what a select-item call answered: the picked item's text and position for
 * single-choice controls, or the whole checked list for a CheckComboBox, along with the control's
 * id path, the window changes, the idle state after the action and, when asked for, the trees of
 * the windows the call opened. windows is the only field without a default, so every result
 * carries it. The other fields default to null and stay null where their descriptions say absent,
 * such as when windows.blockedOn is set.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.mcp.puppet.action.settle.VideoOnly
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * windows is the only field here without an AiToolDescription of its own, so its shape comes from
 * WindowsChanged, whose blockedOn field decides whether most of the other fields are filled.
 */
@AiToolModel
@Serializable
data class UiSelectItemResult(
    @AiToolDescription("Display text of the selected item; absent for a CheckComboBox, and if windows.blockedOn is set")
    val selected: String? = null,
    @AiToolDescription("0-based position of the selected item; absent for a CheckComboBox, and if windows.blockedOn is set")
    val index: Int? = null,
    @AiToolDescription("For a CheckComboBox: the display texts of every item checked after the call, in item order; absent for every other target, and if windows.blockedOn is set")
    val checked: List<String>? = null,
    @AiToolDescription("Id path of the control; absent if windows.blockedOn is set")
    val path: String? = null,
    @AiToolDescription("While a session records: \"popup\" where the control's popup was opened and the item clicked in it, or \"model\" where the selection model selected instead, because the popup route could not run or did not select the item; absent otherwise, and if windows.blockedOn is set")
    @VideoOnly
    val selectedThrough: String? = null,
    val windows: WindowsChanged,
    @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
    val idle: Boolean? = null,
    @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
    val pending: List<String>? = null,
    @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false")
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)
