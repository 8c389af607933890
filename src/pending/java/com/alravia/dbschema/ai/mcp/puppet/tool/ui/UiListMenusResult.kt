package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceInfo

import kotlinx.serialization.Serializable

/**
 * Serializable wrapper holding the menu sources found, one entry per source.
 */
@Serializable
data class UiListMenusResult(
        val sources: List<MenuSourceInfo>
)
