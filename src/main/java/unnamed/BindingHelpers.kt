/*
 * Follows a node's scene, then its window, then that window's showing flag (false when either is
 * absent), calling back on each change; setPaneVisible also sets the children's managed flag.
 */
package unnamed

import javafx.beans.value.ObservableValue
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.layout.Pane
import javafx.stage.Window

fun Node.bindShowing(onShow: () -> Unit, onHide: () -> Unit): ObservableValue<Boolean> {
    val showing = sceneProperty().flatMap { scene: Scene -> scene.windowProperty() }
            .flatMap { window: Window -> window.showingProperty() }
            .orElse(false)

    showing.addListener { _: ObservableValue<out Boolean>, _: Boolean, newValue: Boolean ->
        if (newValue) onShow()
        else onHide()
    }

    // Listeners fire only on changes, so an already showing node gets onShow here; a hidden one
    // gets no initial onHide.
    if (showing.value) onShow()

    return showing
}

fun Pane.setPaneVisible(visible: Boolean) {
    this.isVisible = visible
    this.children.forEach { it.isManaged = visible }
}
