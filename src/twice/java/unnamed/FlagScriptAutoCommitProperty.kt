/*
 * Gives read-only access to the script flags' auto-commit setting.
 */
package unnamed

class FlagScriptAutoCommitProperty(private val flags: ScriptFlags) {

    fun get(): Boolean = flags.isFlagScriptAutoCommit

}
