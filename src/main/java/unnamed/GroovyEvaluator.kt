/*
 * Renders a Groovy template text using the configured template variables plus today's date, and
 * returns the produced text. Each call builds a fresh binding and template engine, so nothing is
 * cached between calls.
 */
package unnamed

import groovy.lang.GroovyRuntimeException
import java.io.StringWriter
import kotlin.jvm.JvmStatic
import org.apache.logging.log4j.LogManager

object GroovyEvaluator {

    private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(GroovyEvaluator::class.java)))

    /**
     * Evaluates a Groovy Template Expression
     *
     * @param expression the template text
     * @return the evaluated text
     */
    @JvmStatic
    fun evaluate(expression: String): String {
        val binding = TemplateBinding(AppContext.settings().templateVariables())
        val engine = ScriptEvaluator.shell.createTemplateEngine()
        try {
            val template = engine.createTemplate(expression)
            val out = StringWriter()
            template.make(binding.variables).writeTo(out)
            return out.toString()
        } catch (e: RuntimeException) {
            // Runtime exceptions pass through unchanged and are not logged. Only checked
            // exceptions and errors are logged and then wrapped, with the cause's message added.
            throw e
        } catch (t: Throwable) {
            LOG.error(t) { errorMessage(expression) }
            throw GroovyRuntimeException("Error evaluating Groovy expression '$expression' ${t.localizedMessage}")
        }
    }

    private fun errorMessage(expression: String): String = "Error evaluating Groovy expression '$expression'."
}
