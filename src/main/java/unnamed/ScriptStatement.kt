package unnamed

/**
 * One statement of a script: its 1-based [index] and its [text].
 */
data class ScriptStatement(val index: Int, val text: String)
