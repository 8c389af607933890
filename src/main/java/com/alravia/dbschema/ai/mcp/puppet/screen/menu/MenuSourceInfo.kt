/*
 * Describes one source of menu items, such as a context menu or a menu button, through its
 * MenuSourceKind, an optional id and owner, and its items. It groups MenuItemInfo trees under the
 * source they came from, and in a filtered answer items holds a flat list of matches instead.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Kind and items have no defaults and must always be given, but nothing here checks the size of
 * items, so an empty list is accepted.
 */
@AiToolModel
@Serializable
data class MenuSourceInfo(
    val kind: MenuSourceKind,
    @AiToolDescription("This source's own id; absent for a context menu, which carries none of its own")
    val id: String? = null,
    @AiToolDescription("For a context menu, the id of the control it was opened on; absent for a menu that several controls share, since any of them could have opened it, for an opener with no id, and for every other kind of source")
    val owner: String? = null,
    @AiToolDescription("True for a menu button whose items are only built once it is shown, and are not yet: fire it and list again to see them; absent when false")
    val lazy: Boolean = false,
    @AiToolDescription("This source's top-level items, or, in a filtered answer, every item that matched, flat")
    val items: List<MenuItemInfo>,
)
