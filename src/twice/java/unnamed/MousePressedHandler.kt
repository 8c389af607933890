/*
 * A file-private EventHandler<MouseEvent> whose handle delegates to the controller given at
 * construction.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

/**
 * 将鼠标按下事件转发给控制器。
 */
private class MousePressedHandler(private val controller: EditableGrid) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) = controller.onMousePressed(event)
}
