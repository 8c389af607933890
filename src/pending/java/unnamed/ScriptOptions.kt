package unnamed

class ScriptOptions {
    /**
     * Both options are treated as on when no stored setting exists.
     */
    fun ignoreScriptErrors(): Boolean = AppSettings.getBoolean("ScriptIgnoreErrors", true)
    fun autoCommitScript(): Boolean = AppSettings.getBoolean("ScriptAutoCommit", true)
}
