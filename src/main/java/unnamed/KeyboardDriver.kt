/*
 * Delivers synthetic pointer and keyboard input to JavaFX nodes by firing events straight at them,
 * and each public method first requires the FX thread. Mouse input takes a screen point, converts
 * it through the node into scene coordinates and builds a PickResult on the node. A click or drag
 * is wrapped between target entered and exited events, while `move` works out which ancestors the
 * pointer left and entered. Key presses turn the shortcut flag into `modifier`, drags are run step
 * by step by a DragPerformer, and typing fails if the focus moves away partway through the text.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier

import javafx.event.EventType
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyCombination.ModifierValue
import javafx.scene.input.KeyEvent.KEY_PRESSED
import javafx.scene.input.KeyEvent.KEY_RELEASED
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.MouseEvent.MOUSE_CLICKED
import javafx.scene.input.MouseEvent.MOUSE_ENTERED_TARGET
import javafx.scene.input.MouseEvent.MOUSE_EXITED_TARGET
import javafx.scene.input.MouseEvent.MOUSE_MOVED
import javafx.scene.input.MouseEvent.MOUSE_PRESSED
import javafx.scene.input.MouseEvent.MOUSE_RELEASED
import javafx.scene.input.PickResult

/**
 * `modifier` is the Modifier that a combination's shortcut flag turns into, and it is also handed
 * to each DragPerformer.
 */
class KeyboardDriver(val modifier: Modifier) {

    fun click(
        node: Node,
        point: Point2D,
        button: MouseButton,
        count: Int,
        modifiers: Set<Modifier>,
    ) {
        requireFxThread("Input.click")
        // With a count of zero the loop below would fire only the entered and exited events, with
        // no press or release.
        require(count >= 1) {
            "a click count of at least one is required, so that a press and a release are delivered; got $count"
        }
        require(point.x.isFinite() && point.y.isFinite()) {
            "a click needs a point with real screen coordinates; got $point"
        }

        // This throws when the node is on no showing window, whereas fireMouseEvent quietly fires
        // nothing in that case.
        val scenePoint = toSceneCoordinates(node, point)
        val keyModifiers = KeyModifiers.of(modifiers)
        val pickResult = PickResult(node, scenePoint.x, scenePoint.y)

        node.fireEvent(buildMouseEvent(MOUSE_ENTERED_TARGET, scenePoint, point, keyModifiers, pickResult))
        // Each click fires press, release and clicked, with clickCount rising per click: a count
        // of 2 gives six events with counts 1, 1, 1, 2, 2, 2, and only the press events report the
        // primary button as down.
        for (clickIndex in 1..count) {
            for (type in clickTypes) {
                node.fireEvent(
                    EventFactory.mouse(
                        type = type,
                        sceneCoordinates = scenePoint,
                        screenCoordinates = point,
                        button = button,
                        clickCount = clickIndex,
                        primaryButtonDown = type == MOUSE_PRESSED,
                        primaryButtonTrigger = true,
                        modifiers = keyModifiers,
                        pickResult = pickResult,
                    ),
                )
            }
        }
        node.fireEvent(buildMouseEvent(MOUSE_EXITED_TARGET, scenePoint, point, keyModifiers, pickResult))
    }

    private fun toSceneCoordinates(node: Node, point: Point2D): Point2D {
        val scene = node.scene
        val window = scene?.window
        check(window != null && window.isShowing) {
            "cannot click ${describeNode(node)}: it is in no window on screen, " +
                "so the screen point $point has no meaning in its coordinates"
        }
        // screenToLocal gives null when the node's transform cannot be inverted, and that is
        // turned into an exception here.
        val local = checkNotNull(node.screenToLocal(point)) {
            "cannot click ${describeNode(node)}: its transform cannot be inverted, " +
                "so the screen point $point cannot be converted to its coordinates"
        }
        return node.localToScene(local)
    }

    fun drag(gesture: DragGesture, target: SceneDragAndDropDriver): DragOutcome {
        requireFxThread("Input.drag")
        validateDragGesture(gesture)

        val source = gesture.source
        val performer = DragPerformer(gesture, target, modifier)
        // The first point of the planned path goes to detectDrag and each later point goes to
        // dragTo, in order.
        val path = DragPerformer.planPath(gesture.start, gesture.end)
        val modifiers = KeyModifiers.of(gesture.allowedModes)

        fireMouseEvent(MOUSE_ENTERED_TARGET, source, source, gesture.start, modifiers)
        // On any failure the performer is cancelled before the failure is rethrown, and the exited
        // event in `also` is then skipped, because it runs only after a successful release.
        return try {
            performer.press()
            performer.detectDrag(path.first())
            path.drop(1).forEach(performer::dragTo)
            performer.release()
        } catch (failure: Throwable) {
            performer.cancel(failure)
            throw failure
        }.also {
            fireMouseEvent(MOUSE_EXITED_TARGET, source, source, gesture.end, modifiers)
        }
    }

    /**
     * Moves the pointer from [from] to [to]: `MOUSE_EXITED_TARGET` goes to each node it left and
     * `MOUSE_ENTERED_TARGET` to each node it entered, ancestors the two share get neither, and
     * [to] then gets `MOUSE_MOVED`.
     */
    fun move(to: Node?, from: Node?, point: Point2D) {
        requireFxThread("Input.move")
        require(point.x.isFinite() && point.y.isFinite()) {
            "a move needs a point with real screen coordinates; got $point"
        }
        // Both lists run from the node up to the root, so ancestors they share sit at their ends.
        val left = ancestorsOf(from)
        val entered = ancestorsOf(to)
        var shared = 0
        // This counts shared ancestors from the root downwards: from A under P under R to B under
        // P under R gives [A, P, R] and [B, P, R], so shared is 2, A alone gets exited and B alone
        // gets entered.
        while (shared < left.size && shared < entered.size &&
            left[left.size - 1 - shared] === entered[entered.size - 1 - shared]) {
            shared++
        }
        // Exited events go innermost first and entered events go outermost first; each entered
        // event is picked on `to`.
        for (node in left.dropLast(shared)) {
            fireMouseEvent(MOUSE_EXITED_TARGET, node, node, point, KeyModifiers.none())
        }
        for (node in entered.dropLast(shared).asReversed()) {
            fireMouseEvent(MOUSE_ENTERED_TARGET, node, to, point, KeyModifiers.none())
        }
        // A null `to` means the pointer is over no node, so there is nothing to send a move to.
        if (to != null) {
            fireMouseEvent(MOUSE_MOVED, to, to, point, KeyModifiers.none())
        }
    }

    private fun ancestorsOf(node: Node?): List<Node> =
        generateSequence(node, ::parentOf).toList()

    private fun parentOf(node: Node): Node? = node.parent

    fun press(node: Node, combination: KeyCombination) {
        requireFxThread("Input.press")
        // A KeyCharacterCombination is refused here; KeyCombinationParser.parse turns a key name
        // read as a character into a KeyCodeCombination.
        require(combination is KeyCodeCombination) {
            "cannot press $combination: it names a character rather than a key, and which key " +
                "produces a character is known only to the keyboard layout of the machine. " +
                "Name the key instead, as in Ctrl+S or ESCAPE."
        }
        requireScene(node, "press $combination at")

        val modifiers = modifiersOf(combination)
        // Only a press and a release are fired, both with the same modifiers and no typed event
        // between them.
        node.fireEvent(EventFactory.key(KEY_PRESSED, combination.code, modifiers))
        node.fireEvent(EventFactory.key(KEY_RELEASED, combination.code, modifiers))
    }

    fun type(node: Node, text: String) {
        requireFxThread("Input.type")
        val scene = requireScene(node, "type into")
        // The focus owner is read after the focus request, so it is the baseline against which
        // each keystroke is checked.
        node.requestFocus()

        val focusedAtStart = scene.focusOwner
        // The text is split into graphemes, so a character made of several code points is still a
        // single keystroke.
        val keystrokes = splitGraphemes(text)
        for ((index, keystroke) in keystrokes.withIndex()) {
            val code = keyCodeOf(keystroke)
            node.fireEvent(EventFactory.key(KEY_PRESSED, code, KeyModifiers.none()))
            node.fireEvent(EventFactory.typed(encodeEnter(keystroke, code)))
            node.fireEvent(EventFactory.key(KEY_RELEASED, code, KeyModifiers.none()))

            // Stop once a keystroke has moved the focus, so that the keystrokes after it are not
            // delivered while another node holds the focus.
            val focusedNow = scene.focusOwner
            // A focus change on the last keystroke is allowed; earlier, e.g. after the 2nd of 5
            // keystrokes (index 1), it fails reporting 2 of 5 typed.
            if (focusedNow !== focusedAtStart && index < keystrokes.lastIndex) {
                throw typingFailure(node, index + 1, keystrokes.size, code, focusedNow)
            }
        }
    }

    /**
     * Takes the focus away from [node], so that whatever commits on focus loss runs.
     *
     * The scene root is asked first; when the focus is still on [node], every other node in the
     * scene is tried in order until one takes it.
     */
    fun moveFocusAway(node: Node) {
        requireFxThread("Input.moveFocusAway")
        val scene = requireScene(node, "move the focus away from")
        // When the node does not hold the focus there is nothing to take away, so nothing is
        // requested.
        if (scene.focusOwner !== node) {
            return
        }
        // When the node is itself the root, asking the root would do nothing, so the loop below is
        // used straight away.
        if (scene.root !== node) {
            scene.root.requestFocus()
            if (scene.focusOwner !== node) {
                return
            }
        }
        // Nodes are tried in focusableNodes' order, and the first one that takes the focus ends
        // the search.
        for (other in focusableNodes(scene, node)) {
            other.requestFocus()
            if (scene.focusOwner !== node) {
                return
            }
        }
        throw FocusKeptException(
            "cannot move the focus away from ${describeNode(node)}: neither the scene root nor " +
                "any other node in the scene accepted the focus, so whatever commits on focus " +
                "loss would not run",
        )
    }

    /** The failure for typing into [node] when the focus moved after [typed] of [total] keystrokes. */
    private fun typingFailure(node: Node, typed: Int, total: Int, code: KeyCode, focused: Node?): KeystrokeFocusException {
        // The reason from describe is embedded in a message that names the node typed into.
        val reason = KeystrokeFocusException.describe(typed, total, code, focused, ::describeNode)
        return KeystrokeFocusException(
            typed,
            total,
            code,
            focused,
            "typing into ${describeNode(node)} stopped: $reason, so the keystrokes after " +
                "it were not typed",
        )
    }

    /**
     * Fires [eventType] on [node] at the screen [point], picked on [pickedNode] or else on the node
     * itself. Nothing is fired when the node is on no showing window or the point cannot be
     * converted to its coordinates.
     */
    private fun fireMouseEvent(
        eventType: EventType<MouseEvent>,
        node: Node,
        pickedNode: Node?,
        point: Point2D,
        modifiers: KeyModifiers,
    ) {
        // The event is skipped rather than failing, so the drag's entered and exited events and
        // `move` give up quietly for nodes off screen.
        val window = node.scene?.window
        if (window == null || !window.isShowing) {
            return
        }
        val pane = node.screenToLocal(point) ?: return
        val scenePoint = node.localToScene(pane)
        val pickResult = PickResult(pickedNode ?: node, scenePoint.x, scenePoint.y)
        node.fireEvent(buildMouseEvent(eventType, scenePoint, point, modifiers, pickResult))
    }

    private fun buildMouseEvent(
        type: EventType<MouseEvent>,
        sceneCoordinates: Point2D,
        screenCoordinates: Point2D,
        modifiers: KeyModifiers,
        pickResult: PickResult,
    ): MouseEvent = EventFactory.mouse(
        type = type,
        sceneCoordinates = sceneCoordinates,
        screenCoordinates = screenCoordinates,
        button = MouseButton.NONE,
        clickCount = 0,
        primaryButtonDown = false,
        primaryButtonTrigger = true,
        modifiers = modifiers,
        pickResult = pickResult,
    )

    /**
     * A flag counts as held only when it is DOWN, so UP and ANY both give false; the shortcut flag
     * adds `modifier` to the four read directly.
     */
    private fun modifiersOf(combination: KeyCodeCombination): KeyModifiers =
        KeyModifiers(
            shift = combination.shift == ModifierValue.DOWN,
            control = combination.control == ModifierValue.DOWN,
            alt = combination.alt == ModifierValue.DOWN,
            meta = combination.meta == ModifierValue.DOWN,
        ).let { modifiers ->
            if (combination.shortcut == ModifierValue.DOWN) modifiers.withModifier(modifier) else modifiers
        }

    /**
     * Every node below the root except the one losing focus, in FocusTraversalComparator's order (traversable first).
     */
    private fun focusableNodes(scene: Scene, exclude: Node): List<Node> =
        scene.root.lookupAll("*")
            .filter { it !== exclude }
            .sortedWith(FocusTraversalComparator())

    companion object {
        /** The events fired for each click, in order. */
        private val clickTypes: List<EventType<MouseEvent>> =
            listOf(MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_CLICKED)
    }
}
