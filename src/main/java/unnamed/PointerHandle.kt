/*
 * Callers change the cursor state through move, showShape, press and release. Observers read it
 * through the read-only property views, which hand out the same property objects those methods
 * set, so listeners see each change.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.Node
import unnamed.CursorType.ARROW

/** The drawn cursor's position, shape and press state, as observable properties. */
class PointerHandle(point: ScreenPoint) {
    private val _position = SimpleObjectProperty(point)
    /**
     * Every handle starts as an ARROW that is not pressed.
     */
    private val _shape = SimpleObjectProperty(ARROW)
    private val _pressed = SimpleBooleanProperty(false)
    /**
     * This stays null until bind is called, and bind(null) clears it.
     */
    private var _node: Node? = null

    val position: ScreenPoint
        get() = _position.get()
    val positionProperty: ReadOnlyObjectProperty<ScreenPoint> get() = _position

    val shape: CursorType get() = _shape.get()
    val shapeProperty: ReadOnlyObjectProperty<CursorType> get() = _shape

    val pressed: Boolean get() = _pressed.get()
    val pressedProperty: ReadOnlyBooleanProperty get() = _pressed

    val node: Node? get() = _node

    fun bind(node: Node?) {
        _node = node
    }

    fun move(point: ScreenPoint) {
        _position.set(point)
    }

    fun showShape(shape: CursorType) {
        _shape.set(shape)
    }

    fun press() {
        _pressed.set(true)
    }

    fun release() {
        _pressed.set(false)
    }
}
