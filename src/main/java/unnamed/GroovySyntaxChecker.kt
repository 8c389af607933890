/*
 * Checks Groovy text in an editor without blocking the caller. checkSyntax skips unchanged text
 * and clears errors for blank text. Otherwise it chooses a class loader and queues compilation on
 * a single daemon thread. The result comes back through Platform.runLater, and showErrorIfCurrent
 * applies it only if no newer request has been numbered since.
 */
package unnamed

import java.io.File
import java.util.concurrent.Executors
import javafx.application.Platform
import org.apache.logging.log4j.LogManager
import org.codehaus.groovy.syntax.SyntaxException

class GroovySyntaxChecker(private val host: Workspace) : (CodeEditor2) -> Unit {
    /**
     * Also stores blank text, so repeated blank checks return early as well.
     */
    private var lastText: String? = null
    private var version = 0L

    fun checkSyntax(editor: CodeEditor2) { val text = editor.text
        if (text == lastText) return
        lastText = text
        if (text.isBlank()) { editor.clearErrors(); return }
        val file = host.project.file
        val loader = resolveClassLoader()
        // Each queued request gets a higher number, so only the latest request's result reaches
        // the editor.
        val requestVersion = ++version
        executor.execute { compileInBackground(text, file, loader, requestVersion, this, editor) } }

    /**
     * When connected, the script compiles against the class loader of the connector's driver
     * class. The checker's own loader is used when there is no connection, no connector or no
     * driver class, or on an exception, which is logged.
     */
    private fun resolveClassLoader(): ClassLoader { try { if (!host.isConnected()) return GroovySyntaxChecker::class.java.classLoader
        val connector = host.connector ?: return GroovySyntaxChecker::class.java.classLoader
        val found = JdbcDriver.getOrCreate(connector.dbId).findDriverClass(connector)
        if (found != null) return found.driver.javaClass.classLoader }
    catch (e: Exception) {
        log.error(e) }
        return GroovySyntaxChecker::class.java.classLoader
    }

    private fun showError(editor: CodeEditor2, e: SyntaxException?) { editor.clearErrors()
        if (e == null || e.startLine <= 0 || e.startColumn <= 0) return
        val lineStart = e.startColumn - 1
        val lineNumber = e.startLine - 1
        val endColumn = (e.endColumn - 1).coerceAtLeast(lineStart + 1)
        val localizedMessage = e.localizedMessage
        editor.addError(lineNumber,
            lineStart, endColumn, localizedMessage, false) }

    override fun invoke(editor: CodeEditor2) { checkSyntax(editor) }

    companion object {
        /**
         * One thread runs requests in submission order. Being a daemon, it does not keep the JVM
         * alive.
         */
        private val executor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "groovy-syntax-check").also { it.isDaemon = true }
        }
        val compiler = GroovyCompiler()
        val log = ServiceLogger(LogManager.getLogger(classNameOf(GroovyCompiler::class.java)))
        // Results of outdated requests are dropped.
        private fun showErrorIfCurrent(requestVersion: Long, checker: GroovySyntaxChecker, editor: CodeEditor2, e: SyntaxException?) {
            if (requestVersion == checker.version) checker.showError(editor, e) }
        private fun compileInBackground(text: String, file: File?, loader: ClassLoader, requestVersion: Long, checker: GroovySyntaxChecker, editor: CodeEditor2) {
            val compile = compiler.compile(text, file, loader)
            Platform.runLater { showErrorIfCurrent(requestVersion, checker, editor, compile) } } }
}
