/*
 * Builds the menu bar for the welcome screen with Git, View and Help menus, in that order.
 * Top-level menu names come from menuLocalizer, and item names come from localizer. The help menu
 * joins fixed items with MainMenu.supportActions. On macOS the bar moves into the system menu bar.
 */
package unnamed

import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import unnamed.MenuBuilders.addDefaultMenuItems
import unnamed.MenuBuilders.addMenuItems

object WelcomeMenuBarFactory {

    fun createMenuBar(menuLocalizer: Localizer2, localizer: Localizer2): MenuBar {
        val uiScaleMenu = localizer.menu("uiScaleMenu")
        // The UI scale choices go into a submenu nested inside View.
        uiScaleMenu.addDefaultMenuItems(localizer, "uiScale90", "uiScale100", "uiScale125", "uiScale150", "uiScale175", "uiScale200", "uiScale300")

        val viewMenu = menuLocalizer.menu("viewMenu")
        viewMenu.items.add(uiScaleMenu)
        viewMenu.addMenuItems(localizer, "language", "theme")

        val menu = MenuBar()
        menu.id = "welcome-menu-bar"
        val list = menu.menus

        val gitMenu = menuLocalizer.menu("gitMenu").addMenuItems(localizer, "gitClone", "separator", "settings")
        val helpMenu = menuLocalizer.menu("helpMenu")
            .addMenuItems(localizer, "documentation", "quickTour", "videoTour")
        val supportMenuActions = mutableListOf("separator")
        // The support actions come after the leading "separator" entry and before the driver and
        // about items.
        supportMenuActions.addAll(MainMenu.supportActions)
        supportMenuActions.addAll(listOf("manageDrivers", "separator", "intabulare", "detabulare", "separator", "aboutDialog"))
        val helpSubMenu = helpMenu.addMenuItems(localizer, *supportMenuActions.toTypedArray())
        list.addAll(listOf<Menu>(gitMenu, viewMenu, helpSubMenu))

        if (OsPlatform.isMac) {
            // On other platforms the bar stays inside the window.
            menu.isUseSystemMenuBar = true
        }
        return menu
    }
}
