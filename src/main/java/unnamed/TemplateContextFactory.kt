package unnamed

import kotlin.collections.mapOf

// Builds the script context with the 'dir' and 'sys' variables
object TemplateContextFactory {

    /**
     * Output, parameters and "dir" all come from the given command output, so the script writes to
     * the same stream.
     */
    fun createContext(fl: CommandOutput, params: List<Any>): ScriptContext {
        return ScriptContext(
            fl.printStream(), params.toMutableList(), null, null,
            mapOf("dir" to fl.directory(), "sys" to NamePatterns())
        )
    }
}
