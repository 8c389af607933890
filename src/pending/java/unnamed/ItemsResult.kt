package unnamed

/** A list of menu items together with their target. */
class ItemsResult(val items: List<MenuPathResolver.MenuItemInfo>, val target: MenuItem)
