/*
 * Serializable choice of how to fire a menu item through ui_invoke_action: either by a
 * MenuItemTarget id or by a list of labels.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Both fields default to null, so the caller fills in only whichever one applies.
 */
@AiToolModel
@Serializable
data class MenuItemAddress(
    @AiToolDescription("ui_invoke_action's target; absent where path is set")
    val target: MenuItemTarget? = null,
    @AiToolDescription("ui_invoke_action's path; absent where target is set")
    val path: List<String>? = null,
)
