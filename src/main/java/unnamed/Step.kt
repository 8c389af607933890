package unnamed

import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.KeyCodeCombination

/**
 * One step of a keystroke script that ui_type_text builds and the input driver plays: a click,
 * a key press, typed text, or a change made straight through a model.
 */
sealed interface Step

/** A click on [node] at the screen [point]. */
class PointerStep(val node: Node, val point: Point2D) : Step

/** The press of [chord] on [node], made only when [accept] answers true as the step runs. */
class KeyStep(val node: Node, val chord: KeyCodeCombination, val accept: () -> Boolean) : Step

/** [text] typed into [node], one grapheme a keystroke. */
class TextStep(val node: Node, val text: String) : Step

/** A change named by [label] that [body] makes without input events. */
class UndoStep(val label: String, val body: () -> Any?) : Step
