/*
 * Decides what a click on a dockable header does, checked in order. A single primary click on a
 * dockable that has a dispose callback runs the default behaviour and then the callback. A primary
 * click on the already selected, maximizable Dockable2 is consumed, and a double click also
 * toggles maximize for its leaf. Any other click gets the default behaviour.
 */
package unnamed

import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

import software.coley.bentofx.control.Header
import software.coley.bentofx.dockable.Dockable
import software.coley.bentofx.dockable.DockableClickBehavior
import software.coley.bentofx.layout.container.DockContainerLeaf

class DockableClickHandler internal constructor() : DockableClickBehavior {
    override fun onMouseClick(leaf: DockContainerLeaf, dockable: Dockable, header: Header, event: MouseEvent) {
        val owner = dockable.node
        val disposer = DockActions.getDisposeCallback(dockable)
        if (event.button == MouseButton.PRIMARY && event.clickCount == 1 && disposer != null) {
            super.onMouseClick(leaf, dockable, header, event)
            disposer()
            return
        }
        if (
            event.button == MouseButton.PRIMARY &&
            leaf.selectedDockable == dockable &&
            owner is Dockable2 &&
            owner.canMaximize()
        ) {
            if (event.clickCount == 2) {
                DockMaximizer.toggleMaximize(leaf)
            }
            // A single click on the selected tab stops here, so it never reaches the default
            // handler.
            return
        }
        super.onMouseClick(leaf, dockable, header, event)
    }
}
