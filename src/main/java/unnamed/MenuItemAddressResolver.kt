/*
 * Builds, for each menu source, a callback that gives a menu item an address. The path resolver's
 * target is used when it finds one; otherwise the item's label path is used, but only if exactly
 * one collected item has that path and it is this same item. Separators and items in placeholder
 * menus get no address. Visible, enabled items that the resolver cannot place are added to the
 * shared issues list, which the caller reads after all sources are converted.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemAddress
import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemTarget
import javafx.scene.Node
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem

/**
 * The issues list is owned by the caller and shared by every callback made here. groupsByPath maps
 * each label path to all collected items with that path.
 */
internal class MenuItemAddressResolver(
    private val resolver: MenuPathResolver,
    private val groupsByPath: kotlin.collections.Map<List<String>, List<MenuItemPath>>,
    private val sourceName: String,
    private val issues: kotlin.collections.MutableList<UnaddressedControl>
) {
    fun createItemResolver(
        node: Node?,
        list: kotlin.collections.List<MenuItem>
    ): Function2<MenuItem, kotlin.collections.List<String>, MenuItemAddress?> {
        // The second argument is the item's full label path from the source's top level, including
        // its own text, as built by toMenuItemInfo.
        return { item: MenuItem, list4: kotlin.collections.List<String> ->
            if (isSkippableItem(
                    item,
                    list
                )
            ) {
                null
            } else {
                val single = resolver.pathOfItem(item, node)
                if (single != null) {
                    MenuItemAddress(
                        MenuItemTarget(single)
                    )
                } else {
                    // The issue is recorded before the label-path fallback below, so an item is
                    // listed here even when that fallback still yields an address.
                    if (isReportableItem(
                            item,
                            list
                        )
                    ) {
                        issues.add(
                            UnaddressedControl(
                                sourceName,
                                "MENU_ITEM",
                                list4.joinToString(" > "),
                                nodeLabel(node)
                            )
                        )
                    }
                    // If two collected items share the path ["File", "Open"], singleOrNull gives
                    // null and no address is returned. The identity check also rejects a unique
                    // entry that belongs to a different MenuItem instance.
                    val list2 = groupsByPath.get(list4) ?: emptyList<MenuItemPath>()
                    val single2 = list2.singleOrNull<MenuItemPath>()
                    if (single2?.item === item) MenuItemAddress(path = list4) else null
                }
            }
        }
    }

    private fun nodeLabel(node: Node?): String? {
        // A node with a null or blank id gets no label at all, even if the resolver could find its
        // path.
        return if (node != null && !node.getId().isNullOrBlank()) resolver.pathOf(node) ?: node.getId() else null
    }

    /**
     * Top-level items have no parent menu, so the placeholder test falls back to the list given to
     * createItemResolver.
     */
    private fun isSkippableItem(item: MenuItem, list: kotlin.collections.List<MenuItem>): Boolean {
        return (item is SeparatorMenuItem || MenuSourceCollector.isPlaceholderMenu(
            item.getParentMenu()?.getItems() ?: list
        ))
    }

    private fun isReportableItem(item: MenuItem, list: kotlin.collections.List<MenuItem>): Boolean {
        return (!isSkippableItem(
            item,
            list
        ) && item.isVisible && !item.isDisable)
    }
}
