package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import kotlinx.serialization.Serializable

/**
 * All filters default to null, so an empty argument object applies no filter.
 */
@Serializable
data class UiListMenusArguments(
        val window: String? = null,
        val text: String? = null,
        val regex: String? = null
)
