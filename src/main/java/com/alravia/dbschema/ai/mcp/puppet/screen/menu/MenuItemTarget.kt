package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import kotlinx.serialization.Serializable

/**
 * Unlike the other menu types, id has no default and must be present when decoding.
 */
@Serializable
data class MenuItemTarget(
    val id: String,
)
