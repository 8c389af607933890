/*
 * Holds the values a script sees, and each createBinding call builds a new Binding from them. out,
 * args, project and sql are set first, then the extra variables, so an extra variable with one of
 * those names replaces it.
 */
package unnamed

import com.alravia.dbschema.schema.Project

import groovy.lang.Binding
import groovy.sql.Sql

import java.io.PrintStream

class ScriptContext(
    private val out: PrintStream,
    private val args: MutableList<*>,
    private val project: Project?,
    private val sql: Sql?,
    private val variables: Map<String?, Any?> = emptyMap<String?, Any?>()
) {
    fun createBinding(): Binding {
        val binding = Binding()
        binding.setVariable("out", out)
        binding.setVariable("args", args)
        binding.setVariable("project", project)
        binding.setVariable("sql", sql)
        for (entry in variables.entries) {
            binding.setVariable(entry.key, entry.value)
        }
        return binding
    }
}
