/*
 * Runs Groovy scripts on a GroovyShell that each evaluator creates lazily, using a compiler
 * configuration built from an empty list. Every entry point calls ensureShell first, and
 * subclasses can act on the new shell in onShellCreated. The companion keeps two shared
 * evaluators, and default and shell both return the same one.
 */
package unnamed

import groovy.lang.Binding
import groovy.lang.GroovyShell
import groovy.lang.Script
import groovy.text.SimpleTemplateEngine
import org.codehaus.groovy.control.CompilerConfiguration

open class ScriptEvaluator {
    private val compilerConfig : CompilerConfiguration = GroovyCompilerConfiguration(emptyList())

    protected lateinit var shell : GroovyShell

    private fun ensureShell() {
        if (!this::shell.isInitialized) {
            shell = GroovyShell(compilerConfig)
            onShellCreated()
        }
    }

    /**
     * Called once, right after the shell is created.
     */
    open fun onShellCreated() {}

    /**
     * Parses into a new Script, sets its binding, and runs it, returning the script's result.
     */
    fun evaluate2(binding : Binding?,  s: String?): Any {
        ensureShell()
        val script : Script = shell.parse(s)
        script.binding = binding
        val o : Any = script.run()
        return o
    }

    fun evaluate(binding: Binding?, s: String?): Any = evaluate2(binding, s)

    fun parse(binding: Binding?, s: String?): Script = parse2(binding, s)

    /**
     * Binds and compiles the script without running it.
     */
    fun parse2(binding : Binding?,s: String?): Script {
        ensureShell()
        val script : Script = shell.parse(s, binding)
        return script
    }

    fun createTemplateEngine(): SimpleTemplateEngine {
        ensureShell()
        return SimpleTemplateEngine(shell)
    }

    /**
     * Created eagerly when the companion is first used.
     */
    companion object {
        private val defaultInstance = ScriptEvaluator()
        private val altInstance = GroovyNullObjectSetup()

        val default : ScriptEvaluator
            get() = defaultInstance

        val alt : ScriptEvaluator
            get() = altInstance

        /** The shared evaluator the sync scripts and the dbms' custom code run on. */
        val shell : ScriptEvaluator
            get() = defaultInstance
    }
}
