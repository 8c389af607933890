package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import kotlinx.serialization.Serializable

/**
 * Both fields are optional and default to null, so an address may carry a target id, a label path,
 * both or neither.
 */
@Serializable
data class MenuItemAddress(
    val target: MenuItemTarget? = null,
    val path: List<String>? = null,
)
