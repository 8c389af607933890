@file:JvmName("TabStyles")

package unnamed

import javafx.scene.control.Tab
import javafx.scene.control.TabPane

/**
 * Both helpers append without checking, so calling one twice adds the style class twice.
 */
internal fun TabPane.addFloatingStyle() { styleClass.add("floating") }
internal fun TabPane.addFloatingOnDarkStyle() { styleClass.add("floating-on-dark") }

/**
 * Gives a tab and its content node the same id.
 */
internal fun tagTab(tab: Tab, id: String) {
    // Both ids are set, so a lookup by id finds either the tab or its content.
    tab.id = id
    // Fail loudly in case a tab reached this point without its content set.
    checkNotNull(tab.content) { "the tab \"$id\" has no content to carry its id" }.id = id
}
