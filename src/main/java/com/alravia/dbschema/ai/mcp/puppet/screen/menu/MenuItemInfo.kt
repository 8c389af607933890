/*
 * Describes one menu item as a serializable model, and nests submenus through children so that one
 * instance can hold a whole tree. Most fields have defaults (enabled and visible true, separator
 * and lazy false, checked null), so whoever builds an item sets only the values that differ. The
 * descriptions treat each default as the absent case. An item is named by its id or, when it has
 * none, by labelPath. Address holds the ready-made MenuItemAddress argument, wrapping a
 * MenuItemTarget or a label path for ui_invoke_action.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.menu

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Text is the only field with no default, so every instance must supply it, even a separator or a
 * lazy placeholder.
 */
@AiToolModel
@Serializable
data class MenuItemInfo(
    @AiToolDescription("The action id ui_invoke_action takes to fire this item; absent for an item built by hand, addressed by its labelPath instead")
    val id: String? = null,
    val text: String,
    @AiToolDescription("The accelerator's display text; absent when the item carries none")
    val accelerator: String? = null,
    @AiToolDescription("Whether the item can be fired; absent when true")
    val enabled: Boolean = true,
    @AiToolDescription("Whether a check or radio item is selected; absent for an item that is neither")
    val checked: Boolean? = null,
    @AiToolDescription("Whether the item shows in its menu; absent when true")
    val visible: Boolean = true,
    @AiToolDescription("Whether the item is the line a menu draws between its groups; absent when false")
    val separator: Boolean = false,
    @AiToolDescription("True for a menu whose items are only built once it is shown, and are not yet: fire the menu itself and list again to see them; absent when false")
    val lazy: Boolean = false,
    @AiToolDescription("This item's text, and every ancestor's, from the source's root down to it — the path an item with no id is fired by; absent from ui_list_menus's full menu tree, where address names the item and the nesting shows the menus above it")
    val labelPath: List<String>? = null,
    @AiToolDescription("What to put into ui_invoke_action's arguments to fire this item: target, an id path naming this item alone, or, for an item that no id path names alone, path, its labels, where they name it alone on screen; absent for a separator, for the placeholder of a menu whose items are not built yet, for an item that no address names alone, and from ui_open_context_menu's answer")
    val address: MenuItemAddress? = null,
    @AiToolDescription("This item's own items, for a menu; absent for a leaf item")
    val children: List<MenuItemInfo> = emptyList(),
)
