package unnamed

import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.Tooltip
import javafx.scene.input.KeyEvent
import kotlin.jvm.internal.Ref

/**
 * Builder helpers that fill menus from [Localizer2] lookups.
 *
 * Pass the literal "separator" to insert a [SeparatorMenuItem] instead of an action.
 */
object MenuBuilders {

    /**
     * Compared by exact string, so any other casing is looked up as an action name.
     */
    private const val separatorKey = "separator"

    /**
     * Each name may add several items, since menuItem results are added with addAll.
     */
    fun Menu.addMenuItems(actions: Localizer2, vararg actionNames: String): Menu = apply {
        actionNames.forEach { name ->
            if (separatorKey == name) items.add(SeparatorMenuItem())
            else items.addAll(actions.menuItem(name))
        }
    }

    /**
     * Same as addMenuItems but uses defaultItem for each name.
     */
    fun Menu.addDefaultMenuItems(actions: Localizer2, vararg actionNames: String): Menu = apply {
        actionNames.forEach { name ->
            if (separatorKey == name) items.add(SeparatorMenuItem())
            else items.addAll(actions.defaultItem(name))
        }
    }

    /**
     * Adds type-ahead filtering to a [ContextMenu]
     */
    fun installTypeAheadFilter(menu: ContextMenu) {
        // Refs hold the state that outlives each key press and is shared by every event for this
        // menu.
        val typedText = Ref.ObjectRef<String>()
        val lastKeyTime = Ref.LongRef()
        val tooltip = Ref.ObjectRef<Tooltip>()
        menu.addEventFilter(KeyEvent.KEY_PRESSED, TypeAheadFilter(typedText, lastKeyTime, menu, tooltip))
    }

    /**
     * Sets whether the [ContextMenu] hides automatically and returns it.
     */
    fun setAutoHideEnabled(menu: ContextMenu, enabled: Boolean): ContextMenu {
        // Returns the same menu for chaining.
        return menu.apply { isAutoHide = enabled }
    }

    /**
     * Enables auto-hide, clears a [ContextMenu] and fills it with fresh items.
     */
    fun replaceMenuItems(menu: ContextMenu, actions: Localizer2, vararg actionNames: String): ContextMenu = menu.apply {
        // Clearing first means repeated calls replace items rather than append duplicates.
        isAutoHide = true
        items.clear()
        actionNames.forEach { name ->
            if (separatorKey == name) items.add(SeparatorMenuItem())
            else items.addAll(actions.menuItem(name))
        }
    }
}
