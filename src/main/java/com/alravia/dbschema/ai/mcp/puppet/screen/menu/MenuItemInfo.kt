package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import kotlinx.serialization.Serializable

/**
 * Only text is required; other fields have defaults, so omitted keys decode to enabled, visible,
 * non-separator items with no children.
 */
@Serializable
data class MenuItemInfo(
    val id: String? = null,
    val text: String,
    val accelerator: String? = null,
    val enabled: Boolean = true,
    val checked: Boolean? = null,
    val visible: Boolean = true,
    val separator: Boolean = false,
    val lazy: Boolean = false,
    val labelPath: List<String>? = null,
    val address: MenuItemAddress? = null,
    val children: List<MenuItemInfo> = emptyList(),
)
