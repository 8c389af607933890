/*
 * Carries the answer of a menu listing call as a single list of menu sources.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceInfo

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The list has no default and is not nullable, so an answer with no matching source still holds an
 * empty list.
 */
@AiToolModel
@Serializable
data class UiListMenusResult(
        @AiToolDescription("The window's menu bars, menu buttons and showing context menus; with text or regex, only those holding a match")
        val sources: List<MenuSourceInfo>
)
