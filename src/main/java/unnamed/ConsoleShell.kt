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
            if (command == null) {
                output.println("Unknown command [$text]. Type help for the list of commands.")
                success = false
                continue
            }
            while (command.getSeparator().isMissingTerminator(text)) {
                text += "\n" + (reader.readLine() ?: break)
            }
            success = runCommand(command, text.trim(), output) && success
        }
    }

    /** Runs [text], the command line of [command], as the console does; answers whether it succeeded. */
    fun runCommand(command: AbstractCommand, text: String, output: CommandOutput): Boolean {
        output.commandEntered(text)
        output.resetOutput()
        try {
            command.execute(output, text, command.extractArguments(command.getSeparator().stripTerminator(text)))
        } catch (e: Exception) {
            logger.error(e) { "Console command failed: $text" }
            output.println("Error: ${e.message ?: e.javaClass.simpleName}")
            output.success = false
        }
        return output.success
    }
}
