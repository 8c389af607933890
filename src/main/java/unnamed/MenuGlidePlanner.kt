package unnamed

import javafx.scene.Node
import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuItem

object MenuGlidePlanner {

    /**
     * Plans the cursor's glide from the menu's button in the bar into its popup and on to the item, failing where
     * the path would cross the button of another menu in the bar.
     */
    fun planGlide(bar: MenuBar,
                  menu: Menu,
                  item: MenuItem,
                  node: Node,
                  name: (Any) -> String): PointedNode {
        // Each of the three failures below is thrown before any point is computed.
        val button = MenuNodeLocator.findMenuButton(bar, menu)
            ?: throw toolError("the menu bar shows no button for ${name(menu)}, so the glide into its popup has no start")
        val popupRoot = findContextMenuNode(node)
            ?: throw toolError("the popup of ${name(menu)} shows ${name(item)}, but no node of it carries the style class \"context-menu\", which is what gives the rectangle that the cursor enters the popup by")
        val from = ClickTarget.centerOf(ClickTarget.screenBoundsOf(button))
        val to = ClickTarget.centerOf(ClickTarget.screenBoundsOf(node))
        // The middle point is the button's center pulled 4 inside the popup's rectangle, where the
        // cursor enters the popup.
        val points = GlideGeometry.glidePoints(from, ClickTarget.screenBoundsOf(popupRoot), to)

        // Only the other menus' buttons are obstacles; the planned menu's own button is the start,
        // so it would always count as hit. A menu with no button shown is left out rather than
        // failing.
        val open = bar.menus.filter { it != menu }.mapNotNull {
            MenuNodeLocator.findMenuButton(bar, it)?.let { button -> NamedBounds(name(it), ClickTarget.screenBoundsOf(button)) }
        }
        val hit = GlideGeometry.findFirstHit(points, open)
        if (hit != null) {
            throw toolError(
                "the glide from ${name(menu)} to ${name(item)} would " +
                    "enter ${hit.name} on its way into the popup, and the menu bar would open ${hit.name} in place of " +
                    "${name(menu)}, so the cursor stays on ${name(menu)}"
            )
        }
        // The pointed spot is the entry point into the popup, not the item itself.
        return PointedNode(popupRoot, points[1])
    }

    /**
     * The nearest ancestor of [node] that carries the style class "context-menu".
     */
    private fun findContextMenuNode(node: Node) =
        generateSequence(node.parent) { it.parent }.firstOrNull { "context-menu" in it.styleClass }
}
