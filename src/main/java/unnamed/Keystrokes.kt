package unnamed

/**
 * A list of keystroke steps.
 */
internal class Keystrokes(
    val steps: List<String>
)
