package unnamed

import java.util.regex.Pattern

import org.apache.logging.log4j.LogManager

/**
 * Command class for the upload command.
 */

class UploadCommand
    : AbstractCommand() {
    /**
     * Executes the command.
     *
     * @param conn     The output.
     * @param name     The command name.
     * @param commands The command text.
     * @throws Throwable Any exception, after it has been logged.
     */
    override fun execute(
        conn: CommandOutput,
        name: String,
        commands: String
    ) {
        conn.resetOutput()
        try {
            val matcher = ARGS_PATTERN.matcher(commands)
            if (matcher.matches()) {
                matcher.group(1)
                matcher.group(2)
                val pathR = matcher.group(3)
                // Splits the paths on spaces, dropping trailing empty entries; the result is not used further.
                pathR.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
        } catch (ex: Throwable) {
            logger.error(ex) { "Error in upload command" }
            System.err.print(StackTraces.render(ex))
            throw ex
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(UploadCommand.Companion::class.java)))
        private val ARGS_PATTERN = Pattern.compile("(-d)?\\s*(\\S+)\\s*(\\S+)", Pattern.CASE_INSENSITIVE)
    }
}
