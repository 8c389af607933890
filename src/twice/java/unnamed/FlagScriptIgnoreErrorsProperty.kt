/*
 * Gives read-only access to the script flags' ignore-errors setting.
 */
package unnamed

class FlagScriptIgnoreErrorsProperty(private val flags: ScriptFlags) {

    fun get(): Boolean = flags.isFlagScriptIgnoreErrors

}
