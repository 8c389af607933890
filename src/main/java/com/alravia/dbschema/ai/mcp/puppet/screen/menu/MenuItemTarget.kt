/*
 * Wraps the single id path that names a menu item across every window, for use as
 * MenuItemAddress's target.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class MenuItemTarget(
    @AiToolDescription("The id path of the item, naming it alone across every window")
    val id: String,
)
