/*
 * Reads two script preferences from PreferenceStore2; each defaults to true.
 */
package unnamed

class ScriptOptions {
    fun ignoreScriptErrors(): Boolean = PreferenceStore2.getBoolean("ScriptIgnoreErrors", true)
    fun autoCommitScript(): Boolean = PreferenceStore2.getBoolean("ScriptAutoCommit", true)
}
