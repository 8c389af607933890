/*
 * Parses Groovy script text to find its first syntax error, for the background checks in
 * GroovySyntaxChecker.
 */
package unnamed

import java.io.File
import java.nio.file.Path
import org.codehaus.groovy.control.MultipleCompilationErrorsException
import org.codehaus.groovy.control.messages.SyntaxErrorMessage
import org.codehaus.groovy.syntax.SyntaxException

class GroovyCompiler {
    /**
     * The search path is the script file's parent directory, or empty when there is no file.
     * Returns null on success and also on any non-compilation failure, which is logged.
     */
    fun compile(script: String, file: File?, loader: ClassLoader): SyntaxException? {
        return try {
            val scriptLoader = GroovyScriptLoader
            val path: Path? = file?.absoluteFile?.parentFile?.toPath()
            scriptLoader.parseScript(script, listOfNotNull(path), loader)
            null
        } catch (e: MultipleCompilationErrorsException) {
            firstSyntaxError(e)
        } catch (e: Throwable) {
            GroovySyntaxChecker.log.error(e)
            null
        }
    }

    /**
     * Walks the collected errors in order and returns the cause of the first SyntaxErrorMessage.
     * Returns null if there is none.
     */
    private fun firstSyntaxError(e: MultipleCompilationErrorsException): SyntaxException? {
        val errorCollector = e.errorCollector
        val errorCount = errorCollector.getErrorCount()
        for (i in 0 until errorCount) {
            val error = errorCollector.getError(i)
            if (error is SyntaxErrorMessage) return error.cause
        }
        return null
    }
}
