/*
 * Holds what a click reports back: the element and screen point clicked, the selection and scroll
 * state afterwards, how the windows changed, whether the app went idle and what still ran, and the
 * trees of any windows the click opened. ScreenPoint, WindowsChanged and each scene graph result
 * are written through the serializers named on their fields rather than through their own.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChangedSerializer
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import unnamed.ScreenPointSerializer
import unnamed.UiGetSceneGraphResultSerializer
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * windows is the only field without a default, so it must always be given. When windows.blockedOn
 * is set, the four click fields are meant to stay null. The serializer is annotated on the list's
 * type argument, so it applies to each element rather than to the list.
 */
@AiToolModel
@Serializable
data class UiClickResult(
    @AiToolDescription("Id path of what was clicked; absent if windows.blockedOn is set")
    val clicked: String? = null,
    @AiToolDescription("Screen point clicked; absent if windows.blockedOn is set")
    @Serializable(with = ScreenPointSerializer::class)
    val at: ScreenPoint? = null,
    @AiToolDescription("Whether the target is selected afterwards, for a cell (or its row), a tab, a docked pane's tab, a check box, a toggle button or a diagram element; absent otherwise, or if windows.blockedOn is set")
    val selected: Boolean? = null,
    @AiToolDescription("true where a diagram element was scrolled into view before the click, as diagram_scroll_to scrolls it; absent otherwise, or if windows.blockedOn is set")
    val scrolledIntoView: Boolean? = null,
    @Serializable(with = WindowsChangedSerializer::class)
    val windows: WindowsChanged,
    @AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on")
    val idle: Boolean? = null,
    @AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle")
    val pending: List<String>? = null,
    @AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false")
    val openedWindowTree: List<
            @Serializable(with = UiGetSceneGraphResultSerializer::class)
            UiGetSceneGraphResult>? = null,
)
