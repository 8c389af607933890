package unnamed

import javafx.event.EventType
import javafx.geometry.Point2D
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.PickResult

/**
 * Builds the synthetic mouse and key events the puppet fires at nodes, as the toolkit would
 * deliver them.
 */
object EventFactory {
    /**
     * A mouse event at [sceneCoordinates] (also its local coordinates until it is fired at a node)
     * and [screenCoordinates]. [primaryButtonTrigger] says the pointer stayed still since the
     * press, so the release counts as a click.
     */
    fun mouse(
        type: EventType<MouseEvent>,
        sceneCoordinates: Point2D,
        screenCoordinates: Point2D,
        button: MouseButton,
        clickCount: Int,
        primaryButtonDown: Boolean,
        primaryButtonTrigger: Boolean,
        modifiers: KeyModifiers,
        pickResult: PickResult,
    ): MouseEvent = MouseEvent(
        type,
        sceneCoordinates.x,
        sceneCoordinates.y,
        screenCoordinates.x,
        screenCoordinates.y,
        button,
        clickCount,
        modifiers.shift,
        modifiers.control,
        modifiers.alt,
        modifiers.meta,
        primaryButtonDown,
        false,
        false,
        true,
        false,
        primaryButtonTrigger,
        pickResult,
    )

    /** A key pressed or released event for [code], with [modifiers] held. */
    fun key(type: EventType<KeyEvent>, code: KeyCode, modifiers: KeyModifiers): KeyEvent = KeyEvent(
        type,
        KeyEvent.CHAR_UNDEFINED,
        code.char,
        code,
        modifiers.shift,
        modifiers.control,
        modifiers.alt,
        modifiers.meta,
    )

    /** The key typed event that carries [character] into a text input. */
    fun typed(character: String): KeyEvent = KeyEvent(
        KeyEvent.KEY_TYPED,
        character,
        "",
        KeyCode.UNDEFINED,
        false,
        false,
        false,
        false,
    )
}
