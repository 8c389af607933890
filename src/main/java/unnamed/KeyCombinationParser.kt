package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier

import java.util.Locale

import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.KeyCharacterCombination
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseButton

/**
 * Sends input through the recording session when there is one, and straight to [simulator]
 * otherwise.
 */
class KeyCombinationParser internal constructor(
    private val simulator: KeyboardDriver,
    private val sessionSupplier: () -> PacedInput?,
) {
    /**
     * The supplier is asked afresh on every call, so a session started or ended between calls is
     * noticed.
     */
    fun hasSession(): Boolean = sessionSupplier() != null

    fun currentPace(): Pace? = sessionSupplier()?.pace()

    fun click(
        node: Node,
        point: Point2D,
        button: MouseButton = MouseButton.PRIMARY,
        count: Int = 1,
        modifiers: Set<Modifier> = emptySet(),
    ) {
        val session = sessionSupplier()
        if (session != null) {
            session.click(node, point, button, count, modifiers.mapTo(mutableSetOf()) { heldKeyOf(it) })
        } else {
            simulator.click(node, point, button, count, modifiers)
        }
    }

    fun drag(gesture: DragGesture, target: SceneDragAndDropDriver): DragOutcome {
        val session = sessionSupplier()
        return if (session != null) {
            session.drag(gesture, target)
        } else {
            simulator.drag(gesture, target)
        }
    }

    fun press(node: Node, combination: KeyCombination) {
        val session = sessionSupplier()
        if (session != null) {
            session.pressKey(node, combination)
        } else {
            simulator.press(node, combination)
        }
    }

    fun type(node: Node, text: String) {
        val session = sessionSupplier()
        if (session != null) {
            session.typeInto(node, text)
        } else {
            simulator.type(node, text)
        }
    }

    /** Enters text through the recording session; there must be one. */
    fun typeText(text: List<Step>) {
        val session = sessionSupplier()
            ?: throw IllegalStateException(
                "text entered as a person enters it is a gesture on camera, and no session records",
            )
        session.enterText(text)
    }

    /**
     * Always goes to the simulator, even while a session records.
     */
    fun moveFocusAway(node: Node) {
        simulator.moveFocusAway(node)
    }

    /**
     * Without a session this does nothing at all, rather than falling back to the simulator.
     */
    fun moveTo(node: Node, point: Point2D) {
        sessionSupplier()?.glideTo(node, point)
    }

    /** Follows a route through popups with the recording session; there must be one. */
    fun followRoute(route: PopupRoute) {
        val session = sessionSupplier()
            ?: throw IllegalStateException(
                "a route through popups is a gesture on camera, and no session records",
            )
        session.travel(route)
    }

    /** The key a paced click holds down for [modifier]. */
    private fun heldKeyOf(modifier: Modifier): KeyCode = when (modifier) {
        Modifier.SHIFT -> KeyCode.SHIFT
        Modifier.CTRL -> KeyCode.CONTROL
        Modifier.ALT -> KeyCode.ALT
        Modifier.META -> KeyCode.META
    }

    companion object {

        /**
         * Parses a key combination such as `ESCAPE`, `Ctrl+S` or `Ctrl+Alt+Shift+DELETE`.
         *
         * FX's own parser reads the modifiers. When it reads the key as a character, the
         * character is accepted only if it is the name of a [KeyCode]; otherwise the string is
         * rejected.
         */
        fun parse(s: String): KeyCodeCombination {
            if (s.isBlank()) {
                throw IllegalArgumentException(
                    "a key combination cannot be blank: it must name a key, such as \"ESCAPE\", " +
                        "or a combination, such as \"Ctrl+S\".",
                )
            }
            val combination: KeyCombination =
                try {
                    // FX's parser accepts forms such as "Ctrl+S" and throws
                    // IllegalArgumentException on text it cannot read; that is rethrown with the
                    // input quoted.
                    KeyCombination.valueOf(s)
                } catch (e: IllegalArgumentException) {
                    throw IllegalArgumentException("\"$s\" is not a key combination: ${e.message}", e)
                }
            // A key name such as ESCAPE already parses to a code combination and is returned
            // unchanged.
            if (combination is KeyCodeCombination) {
                return combination
            }
            // Any combination FX parses that is not a code combination is taken to be a character
            // combination.
            combination as KeyCharacterCombination
            val character = combination.character
            // A quote in the input marks the key as a typed character, which never maps to a key
            // name.
            val code = findKeyCode(character, translateTyped = s.contains('\''))
                ?: throw IllegalArgumentException(
                    "\"$s\" names no key: \"$character\" is neither a key name such as " +
                        "ESCAPE nor a key's label such as Esc. Which key produces a given " +
                        "character is known only to the keyboard layout of the machine, so " +
                        "a character cannot be pressed by name.",
                )
            // The modifiers FX read are kept as they are; only the key changes from a character to
            // a code.
            return KeyCodeCombination(
                code,
                combination.shift,
                combination.control,
                combination.alt,
                combination.meta,
                combination.shortcut,
            )
        }

        /**
         * The key whose name is [character], read in upper case with spaces as underscores, or
         * `null` when no key has that name or when [translateTyped] is set.
         */
        private fun findKeyCode(character: String, translateTyped: Boolean): KeyCode? {
            // Set when the input contained a quote, so the character is never looked up as a key
            // name.
            if (translateTyped) {
                return null
            }
            return try {
                // For example "page down" becomes PAGE_DOWN. Locale.ROOT keeps upper-casing the
                // same under every default locale.
                KeyCode.valueOf(character.uppercase(Locale.ROOT).replace(' ', '_'))
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
