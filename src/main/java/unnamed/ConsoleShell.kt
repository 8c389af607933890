package unnamed

import com.alravia.dbschema.schema.ConnectorManager
import java.io.BufferedReader
import java.io.File
import java.io.PrintStream
import org.apache.logging.log4j.LogManager

/**
 * The console: runs the commands of [CommandRegistry] read from the terminal, or from the script files named on
 * its command line, one a line. A command whose terminator is missing (";" after a SQL statement, "/" after a
 * Groovy script) goes on over the next lines until it ends. Lines starting with "--" or "#" are comments.
 * Settings read here (vset cli.settings.…=true): replace_variables replaces `&name` by the value of the variable name
 * before a command runs; ignore_errors lets a script go on after a failed command and counts the command as done
 * (without it a failed command ends its script, and the console exits 1).
 *
 *     java -cp ... unnamed.ConsoleShell [script.txt ...]
 */
object ConsoleShell {
    private val logger by lazy { ServiceLogger(LogManager.getLogger(classNameOf(ConsoleShell::class.java))) }

    @JvmStatic
    fun main(args: Array<String>) {
        // The terminal keeps the commands' output; what the program itself prints goes to the log files.
        val terminal = PrintStream(java.io.FileOutputStream(java.io.FileDescriptor.out), true)
        RunSession.start(AppPaths.logsDirectory())
        ConnectorManager.load()
        val output = CommandOutput(terminal)
        var success = true
        if (args.isEmpty()) {
            success = run(System.`in`.bufferedReader(), output, prompt = true)
        } else {
            for (script in args) success = File(script).bufferedReader().use { run(it, output, prompt = false) } && success
        }
        terminal.flush()
        System.exit(if (success) 0 else 1)
    }

    /** Runs each command read from [reader] until its end; answers whether all of them succeeded. */
    fun run(reader: BufferedReader, output: CommandOutput, prompt: Boolean): Boolean {
        var success = true
        while (true) {
            if (prompt) output.printStream().print("> ")
            val line = reader.readLine() ?: return success
            if (line.isBlank() || line.trimStart().startsWith("--") || line.trimStart().startsWith("#")) continue
            var text = line.trim()
            val command = CommandRegistry.findCommand(text)
            val succeeded = if (command == null) {
                output.println("Unknown command [$text]. Type help for the list of commands.")
                isSet(IGNORE_ERRORS)
            } else {
                while (command.getSeparator().isMissingTerminator(text)) {
                    text += "\n" + (reader.readLine() ?: break)
                }
                runCommand(command, text.trim(), output)
            }
            success = succeeded && success
            // A failed command ends a script unless cli.settings.ignore_errors is on; at the prompt the user goes on.
            if (!succeeded && !prompt) return false
        }
    }

    /** Runs [text], the command line of [command], as the console does; answers whether it succeeded. */
    fun runCommand(command: AbstractCommand, entered: String, output: CommandOutput): Boolean {
        output.commandEntered(entered)
        output.resetOutput()
        val text = if (isSet(REPLACE_VARIABLES)) replaceVariables(entered) else entered
        try {
            command.execute(output, text, command.extractArguments(command.getSeparator().stripTerminator(text)))
        } catch (e: Exception) {
            logger.error(e) { "Console command failed: $text" }
            output.println("Error: ${e.message ?: e.javaClass.simpleName}")
            output.success = false
        }
        // With cli.settings.ignore_errors on, a failed command is reported and counts as done.
        return output.success || isSet(IGNORE_ERRORS)
    }

    private const val REPLACE_VARIABLES = "cli.settings.replace_variables"
    private const val IGNORE_ERRORS = "cli.settings.ignore_errors"
    private val variableReference = Regex("&([A-Za-z_][A-Za-z0-9_]*)")

    private fun isSet(setting: String): Boolean = (AppContext.configStore().findChild(setting) as? BooleanOption)?.getValue() == true

    /** [text] with each `&name` of a variable set with vset replaced by its value; other `&` text stays. */
    private fun replaceVariables(text: String): String {
        val variables = PropertyStore.getAll()
        return variableReference.replace(text) { match -> variables[match.groupValues[1]] ?: match.value }
    }
}
