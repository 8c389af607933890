/*
 * Describes every menu bar, menu button and context menu that belongs to a window, turning each
 * menu tree into MenuItemInfo records with label paths and addresses. collectMenuSources scans the
 * window's scene graph once and groups the menu items from all showing windows by path. It then
 * shares one MenuItemAddressResolver and one issue list across the three source kinds, and hands
 * the issues to the callback only after all sources are built. The public helpers post-process a
 * result: they filter it down to flat lists of matching items, or deep-copy it without label
 * paths.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemAddress
import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceKind
import javafx.scene.Node
import javafx.scene.control.CheckMenuItem
import javafx.scene.control.ContextMenu
import javafx.scene.control.Control
import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.RadioMenuItem
import javafx.scene.control.Toggle
import javafx.scene.control.SeparatorMenuItem
import javafx.stage.Window

object MenuSourceCollector {
    fun collectMenuSources(
        window: Window,
        windowService: WindowService,
        resolver: MenuPathResolver,
        function: (List<UnaddressedControl>) -> Unit
    ): List<MenuSourceInfo> {
        // With no scene or root this list is empty, so no bar or button sources are found. Context
        // menus still come from the showing windows.
        val list = window.scene?.root?.lookupAll("*")?.toList()
            ?: emptyList<Node?>()
        val showingWindows = windowService.showingWindows()
        // Grouping by path lets the address resolver tell a unique label path from one shared by
        // several items.
        val byPath = MenuItemCollector.collectMenuItems(showingWindows).groupBy { x -> x.path }
        val list2: kotlin.collections.MutableList<UnaddressedControl> =
            kotlin.collections.mutableListOf<UnaddressedControl>()
        val addressResolver: MenuItemAddressResolver =
            MenuItemAddressResolver(resolver, byPath, windowService.describeWindow(window), list2)
        val menuBarSources: kotlin.collections.List<MenuSourceInfo> = collectMenuBarSources(list, addressResolver)
        val menuButtonSources: kotlin.collections.List<MenuSourceInfo> = collectMenuButtonSources(list, addressResolver)
        val contextMenuSources: kotlin.collections.List<MenuSourceInfo> =
            collectContextMenuSources(window, showingWindows, list, addressResolver)
        // The callback runs only when something was unaddressed, and it receives a copy of the
        // list.
        if (list2.isNotEmpty()) {
            function.invoke(list2.toList())
        }
        // Sources are ordered as bars, then buttons, then context menus.
        return menuBarSources + menuButtonSources + contextMenuSources
    }

    private fun collectMenuBarSources(
        list: kotlin.collections.List<Node?>,
        addressResolver: MenuItemAddressResolver
    ): kotlin.collections.List<MenuSourceInfo> {
        val filterIsInstance: kotlin.collections.List<MenuBar> = list.filterIsInstance<MenuBar>()
        val destination: kotlin.collections.MutableList<MenuSourceInfo> =
            kotlin.collections.ArrayList<MenuSourceInfo>(filterIsInstance.size)
        for (menuBar in filterIsInstance) {
            // A bar's menus serve as the top-level list for placeholder checks on its direct
            // children.
            val function = addressResolver.createItemResolver(menuBar, menuBar.getMenus())
            destination.add(
                MenuSourceInfo(
                    MenuSourceKind.MENU_BAR,
                    menuBar.getId(),
                    null,
                    isPlaceholderMenu(menuBar.getMenus()),
                    toMenuItemInfos(menuBar.getMenus(), function = function)
                )
            )
        }
        return destination
    }

    private fun collectMenuButtonSources(
        list: kotlin.collections.List<Node?>,
        addressResolver: MenuItemAddressResolver
    ): kotlin.collections.List<MenuSourceInfo> {
        val filterIsInstance: kotlin.collections.List<MenuButton> = list.filterIsInstance<MenuButton>()
        val destination: kotlin.collections.MutableList<MenuButton> = kotlin.collections.ArrayList<MenuButton>()
        for (element in filterIsInstance) {
            // Buttons with any MenuBar ancestor are left out, so only buttons outside a menu bar
            // yield MENU_BUTTON sources.
            if (!isInsideMenuBar(element)) {
                destination.add(element)
            }
        }
        val destination2: kotlin.collections.MutableList<MenuSourceInfo> =
            kotlin.collections.ArrayList<MenuSourceInfo>(destination.size)
        for (menuButton in destination) {
            val function = addressResolver.createItemResolver(menuButton, menuButton.getItems())
            destination2.add(
                MenuSourceInfo(
                    MenuSourceKind.MENU_BUTTON,
                    menuButton.getId(),
                    null,
                    isPlaceholderMenu(menuButton.getItems()),
                    toMenuItemInfos(menuButton.getItems(), function = function)
                )
            )
        }
        return destination2
    }

    private fun collectContextMenuSources(
        window: Window,
        list: kotlin.collections.List<Any?>,
        list2: kotlin.collections.List<Node?>,
        addressResolver: MenuItemAddressResolver
    ): kotlin.collections.List<MenuSourceInfo> {
        // The showing windows include popups, so showing context menus are found here; only those
        // owned by this window are kept.
        val filterIsInstance: kotlin.collections.List<ContextMenu> = list.filterIsInstance<ContextMenu>()
        val destination: kotlin.collections.MutableList<ContextMenu> = kotlin.collections.ArrayList<ContextMenu>()
        for (element in filterIsInstance) {
            if (element.ownerWindow == window) {
                destination.add(element)
            }
        }

        val filterIsInstance2: kotlin.collections.MutableList<ContextMenu> =
            kotlin.collections.ArrayList<ContextMenu>()
        for (element2 in destination) {
            val ownerNode: Node? = element2.getOwnerNode()
            // A popup owned by a MenuButton is kept only if it is that button's own contextMenu.
            // The button's items are described by its MENU_BUTTON source.
            if (ownerNode !is MenuButton || element2 === ownerNode.getContextMenu()) {
                filterIsInstance2.add(element2)
            }
        }
        val destination2: kotlin.collections.MutableList<MenuSourceInfo> =
            kotlin.collections.ArrayList<MenuSourceInfo>(filterIsInstance2.size)
        for (contextMenu in filterIsInstance2) {
            val findContextMenuOwner = findContextMenuOwner(contextMenu, list2)
            // With no owner, the scene root is used to resolve paths, while the source's owner id
            // stays null.
            val node: Node? = findContextMenuOwner ?: window.scene?.root
            val function = addressResolver.createItemResolver(node, contextMenu.getItems())
            destination2.add(
                MenuSourceInfo(
                    MenuSourceKind.CONTEXT_MENU, null, findContextMenuOwner?.getId(),
                    isPlaceholderMenu(contextMenu.getItems()),
                    toMenuItemInfos(contextMenu.getItems(), function = function)
                )
            )
        }
        return destination2
    }

    /**
     * Each source's tree is flattened parent-first, and only non-separator items whose text passes
     * the predicate are kept, with children removed so no item appears twice. Sources left with
     * nothing are dropped. For example, "Edit" with children "Copy" and "Paste", under a predicate
     * that accepts texts starting with "C", becomes a source holding just [Copy].
     */
    fun filterEnabledMenuSources(
        list: kotlin.collections.List<MenuSourceInfo>,
        function: Function1<String, Boolean>
    ): kotlin.collections.List<MenuSourceInfo> {
        val destination: kotlin.collections.MutableList<MenuSourceInfo> =
            kotlin.collections.ArrayList<MenuSourceInfo>()
        for (menuSourceInfo in list) {
            val filter: kotlin.collections.List<MenuItemInfo> = flattenMenuItems(menuSourceInfo.items)
            val destination2: kotlin.collections.MutableList<MenuItemInfo> =
                kotlin.collections.ArrayList<MenuItemInfo>()
            for (element in filter) {
                if (!element.separator && function.invoke(element.text)) {
                    destination2.add(element.copy(children = emptyList<MenuItemInfo>()))
                }
            }
            if (destination2.isNotEmpty()) {
                destination.add(menuSourceInfo.copy(items = destination2))
            }
        }
        return destination
    }

    /**
     * Each source is copied with its items rebuilt by copyMenuItems, so the result holds new item
     * lists at every level.
     */
    fun copyMenuSources(list: kotlin.collections.List<MenuSourceInfo>): kotlin.collections.List<MenuSourceInfo> {
        val destination: kotlin.collections.MutableList<MenuSourceInfo> =
            kotlin.collections.ArrayList<MenuSourceInfo>(list.size)
        for (menuSourceInfo in list) {
            destination.add(menuSourceInfo.copy(items = copyMenuItems(menuSourceInfo.items)))
        }

        return destination
    }

    // Copies the items recursively without their menu paths.
    private fun copyMenuItems(list: kotlin.collections.List<MenuItemInfo>): kotlin.collections.List<MenuItemInfo> {
        val destination: kotlin.collections.MutableList<MenuItemInfo> =
            kotlin.collections.ArrayList<MenuItemInfo>(list.size)
        for (menuItemInfo in list) {
            destination.add(menuItemInfo.copy(labelPath = null, children = copyMenuItems(menuItemInfo.children)))
        }

        return destination
    }

    /**
     * Pre-order flattening: [A[B, C], D] becomes [A, B, C, D].
     */
    private fun flattenMenuItems(list: kotlin.collections.List<MenuItemInfo>): kotlin.collections.List<MenuItemInfo> {
        val destination: kotlin.collections.MutableList<MenuItemInfo> = kotlin.collections.ArrayList<MenuItemInfo>()
        for (menuItemInfo in list) {
            destination.addAll(
                kotlin.collections.listOf<MenuItemInfo>(menuItemInfo)
                        + flattenMenuItems(menuItemInfo.children)
            )
        }
        return destination
    }

    /**
     * Controls are matched by identity. If none or several controls hold this menu, the menu's own
     * owner node is used, which may be null.
     */
    private fun findContextMenuOwner(menu: ContextMenu, list: kotlin.collections.List<Node?>): Node? {
        val filterIsInstance: kotlin.collections.List<Control> =
            list.filterIsInstance<Control>()
        val destination: kotlin.collections.MutableList<Control> = kotlin.collections.ArrayList<Control>()
        for (element in filterIsInstance) {
            if (element.getContextMenu() === menu) {
                destination.add(element)
            }
        }

        return (destination.singleOrNull()
                ?: menu.getOwnerNode())
    }

    /**
     * The second argument is the label-path prefix of the parent, empty at top level. With no
     * callback, every address is null.
     */
    fun toMenuItemInfos(
        list: kotlin.collections.List<MenuItem>,
        list2: kotlin.collections.List<String> = emptyList<String>(),
        function: Function2<MenuItem, kotlin.collections.List<String>, MenuItemAddress?>? = null
    ): kotlin.collections.List<MenuItemInfo> {
        val destination: kotlin.collections.MutableList<MenuItemInfo> =
            kotlin.collections.ArrayList<MenuItemInfo>(list.size)
        for (menuItem in list) {
            destination.add(
                toMenuItemInfo(
                    menuItem,
                    list2,
                    function
                )
            )
        }
        return destination
    }

    private fun toMenuItemInfo(
        item: MenuItem,
        list: kotlin.collections.List<String>,
        function: Function2<MenuItem, kotlin.collections.List<String>, MenuItemAddress?>?
    ): MenuItemInfo {
        // A null text becomes "", so the label path always gets one entry per level: "Open" under
        // "File" gives ["File", "Open"].
        val text = item.getText() ?: ""
        val list2 = list + text
        val list3: kotlin.collections.List<MenuItemInfo>
        if (item is Menu) {
            val menu = item
            // Children are built first, with this item's path as their prefix.
            list3 = toMenuItemInfos(menu.getItems(), list2, function)
        } else {
            list3 = emptyList<MenuItemInfo>()
        }
        val list4: kotlin.collections.List<MenuItemInfo> = list3
        val id = item.getId()
        val accelerator = item.getAccelerator()?.displayText
        val enabled = !item.isDisable
        // The result is null for plain items and for custom items whose content is not a Toggle.
        val checkedState = getCheckedState(item)
        val visible = item.isVisible
        val separator = item is SeparatorMenuItem
        // Marks a Menu whose only child is a placeholder.
        val short = item is Menu && isPlaceholderMenu(item.getItems())
        // The address callback runs with this item's own full label path.
        return MenuItemInfo(
            id, text, accelerator, enabled, checkedState,
            visible, separator, short, list2, function?.invoke(item, list2),
            list4
        )
    }

    private fun isInsideMenuBar(node: Node): Boolean {
        // Walks the parent chain up to the scene root, so any MenuBar ancestor counts, not just
        // the direct parent.
        var parent: Node? = node.getParent()
        while (parent != null) {
            if (parent is MenuBar) {
                return true
            }
            parent = parent.getParent()
        }
        return false
    }

    private fun getCheckedState(item: MenuItem): Boolean? {
        return when (item) {
            is CheckMenuItem -> {
                item.isSelected
            }

            is RadioMenuItem -> {
                item.isSelected
            }

            // A custom item whose content is a toggle (a switch) counts as a toggle item.
            is CustomMenuItem -> {
                (item.content as? Toggle)?.isSelected
            }

            else -> null
        }
    }

    // True when the list holds exactly one item that has neither an id nor an action.
    internal fun isPlaceholderMenu(list: kotlin.collections.List<MenuItem>): Boolean {
        // An empty list or one with two or more items is never a placeholder.
        val singleOrNull = list.singleOrNull()
            ?: return false
        return singleOrNull.getId() == null && singleOrNull.onAction == null
    }
}
