/*
 * Holds the optional filters of a menu listing call: a window id and a match on item text.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * All three fields default to null, so an empty call lists every menu source of the focused
 * window; with both text and regex set, regex is used.
 */
@AiToolModel
@Serializable
data class UiListMenusArguments(
        @AiToolDescription("Window id; the focused window by default, refused if none is")
        val window: String? = null,
        @AiToolDescription("Case-insensitive substring of an item's text; ignored if regex is given")
        val text: String? = null,
        @AiToolDescription("Regular expression found anywhere in an item's text, instead of text")
        val regex: String? = null
)
