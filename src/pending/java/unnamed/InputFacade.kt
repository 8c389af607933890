package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseButton

/**
 * The input the ui tools send: while a video session records, the drawn cursor and the keys move
 * at the session's pace through [PacedInput]; outside one, the events go straight to the nodes
 * through the [keyboard] driver.
 */
class InputFacade(
    private val keyboard: KeyboardDriver,
    private val overlay: Formatter,
    private val sessions: ContextHolder,
    private val calls: CallContextHolder,
    private val runner: GestureRunner,
) {
    /** Whether a video session records, so input is shown on camera. */
    fun hasSession(): Boolean = sessions.context != null

    fun isOnCamera(): Boolean = hasSession()

    /** The pace of the session that records, or null outside one. */
    val currentPace: Pace?
        get() = sessions.context?.pace

    /** The paced input of the session that records, made for this gesture; null outside one. */
    private fun paced(): PacedInput? = sessions.context?.let { PacedInput(it, keyboard, runner, overlay, calls) }

    fun click(
        node: Node,
        point: Point2D,
        button: MouseButton = MouseButton.PRIMARY,
        count: Int = 1,
        modifiers: Set<Modifier> = emptySet(),
    ) {
        val paced = paced()
        if (paced != null) {
            paced.click(node, point, button, count, modifiers.mapTo(mutableSetOf(), ::keyCodeOf))
        } else {
            keyboard.click(node, point, button, count, modifiers)
        }
    }

    /** Brings the pointer over [node] at [point] without pressing. */
    fun moveTo(node: Node, point: Point2D) {
        val paced = paced()
        if (paced != null) paced.glideTo(node, point) else keyboard.move(node, null, point)
    }

    fun press(node: Node, combination: KeyCombination) {
        val paced = paced()
        if (paced != null) paced.pressKey(node, combination) else keyboard.press(node, combination)
    }

    fun pressKey(node: Node, combination: KeyCombination) = press(node, combination)

    fun type(node: Node, text: String) {
        val paced = paced()
        if (paced != null) paced.typeInto(node, text) else keyboard.type(node, text)
    }

    fun moveFocusAway(node: Node) = keyboard.moveFocusAway(node)

    /**
     * Plays a keystroke script: paced on camera while a session records, else each step straight
     * through the keyboard; a key step is pressed only when its accept answers true as it runs.
     */
    fun typeText(steps: List<Step>) {
        val paced = paced()
        if (paced != null) {
            paced.enterText(steps)
            return
        }
        for (step in steps) {
            when (step) {
                is PointerStep -> keyboard.click(step.node, step.point, MouseButton.PRIMARY, 1, emptySet())
                is KeyStep -> if (step.accept()) keyboard.press(step.node, step.chord)
                is TextStep -> keyboard.type(step.node, step.text)
                is UndoStep -> step.body()
            }
        }
    }

    /** Drags as [gesture] says: paced on camera while a session records, else straight through the keyboard. */
    fun drag(gesture: DragGesture, driver: SceneDragAndDropDriver): DragOutcome {
        val paced = paced()
        return if (paced != null) paced.drag(gesture, driver) else keyboard.drag(gesture, driver)
    }

    /** Travels the cursor along [route] through the popups it opens; only a session draws a cursor. */
    fun followRoute(route: PopupRoute) {
        val paced = checkNotNull(paced()) { "a route through popups is travelled by the drawn cursor, and no video session records" }
        paced.travel(route)
    }

    private fun keyCodeOf(modifier: Modifier): KeyCode = when (modifier) {
        Modifier.SHIFT -> KeyCode.SHIFT
        Modifier.CTRL -> KeyCode.CONTROL
        Modifier.ALT -> KeyCode.ALT
        Modifier.META -> KeyCode.META
    }
}
