package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import kotlinx.serialization.Serializable

/**
 * Items has no default, so it must appear even when empty; id and owner may be absent.
 */
@Serializable
data class MenuSourceInfo(
    val kind: MenuSourceKind,
    val id: String? = null,
    val owner: String? = null,
    val lazy: Boolean = false,
    val items: List<MenuItemInfo>,
)
