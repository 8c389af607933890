/*
 * Compiles script text into a Script without running it, using a fresh shell and configuration on
 * each call. The context variant attaches variables after parsing, so they are in place before the
 * caller runs the script.
 */
package unnamed

import groovy.lang.GroovyShell
import groovy.lang.Script

import java.nio.file.Path

object GroovyScriptLoader {
    fun parseScript(source: String, classpath: List<Path>, loader: ClassLoader?): Script {
        return GroovyShell(loader, GroovyCompilerConfiguration(classpath)).parse(source)
    }

    fun parseScriptWithContext(source: String, context: ScriptContext, classpath: List<Path>, loader: ClassLoader?): Script {
        val script = parseScript(source, classpath, loader)
        script.setBinding(context.createBinding())
        return script
    }
}
