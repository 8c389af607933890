/*
 * Declares the serializable arguments for closing a window: an optional window id, where null
 * means the focused window, and whether openedWindowTree is answered.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

import kotlinx.serialization.Serializable

@Serializable
@AiToolModel
class UiCloseWindowArguments(
    @AiToolDescription("Window id, as ui_list_windows lists it; the focused window by default, refused if none is")
    val window: String? = null,
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true,
)
