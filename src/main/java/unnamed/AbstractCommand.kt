package unnamed

import java.util.regex.Matcher
import java.util.regex.Pattern

abstract class AbstractCommand : Comparable<AbstractCommand> {

    /**
     * The full command as defined in pattern
     * Parsed as pattern
     */
    private lateinit var commandLine: String

    /**
     * Match the command and the arguments
     */
    private lateinit var commandPattern: Pattern

    /**
     * Optional long description
     */
    var title: String? = null

    /**
     * Short description without title repetition
     */
    var description: String? = null

    /**
     * The correct syntax for the command
     */
    var syntax: String? = null

    /**
     * The command category
     */
    var category: String? = null

    var priority: Int = 0

    var isEnabled: Boolean = false

    abstract fun execute(output: CommandOutput, command: String, arguments: String)

    open fun getSeparator(): TrailingSeparator {
        return TrailingSeparator.none
    }

    /**
     * Mapping the command and and arguments, defining the pattern
     *
     * @param commandLine command + arguments pattern like `describe table (\w+)` or `check db (\w+)`
     */
    fun parseCommandLine(commandLine: String) {
        // Both lateinit fields are set here, so calling any matcher before parseCommandLine
        // throws.
        this.commandLine = commandLine
        val sb: StringBuilder = StringBuilder()
        // Because words are joined with \s+, a pattern like "check db" also matches "check   db"
        // with several spaces.
        for (s in commandLine.split(" ".toRegex()).dropLastWhile { it.isEmpty() }) {
            if (sb.isNotEmpty()) {
                sb.append("\\s+")
            }
            sb.append(s)
        }
        // The ($|\s) group stops "check db" from matching "check dbx", and group 2 holds the
        // arguments.
        sb.append("($|\\s)(.*)")
        // DOTALL lets the arguments span several lines, and keywords match in any letter case.
        commandPattern = Pattern.compile(sb.toString(), Pattern.DOTALL or Pattern.CASE_INSENSITIVE)
    }

    fun getCommandLine(): String {
        return commandLine
    }

    fun matchesCommand(userCommand: String): Boolean {
        return commandPattern.matcher(userCommand).matches()
    }

    fun extractArguments(userCommand: String): String {
        val matcher: Matcher = commandPattern.matcher(userCommand)
        if (matcher.matches()) {
            // Group 1 is the end-or-space separator, so group 2 is the argument text.
            val group2: String = matcher.group(2)
            return group2.trim()
        }
        // A command that does not match yields an empty string rather than null.
        return ""
    }


    override fun toString(): String {
        return commandLine
    }

    /**
     * Asks a running command to stop: commands that work in steps clear [isEnabled] when they start
     * and stop before the next step once it is set.
     */
    open fun cancel() {
        enable()
    }

    fun disable() {
        this.isEnabled = false
    }

    open fun enable(): Unit {
        this.isEnabled = true
    }

    /**
     * Methods are ordered, the methods with less parameters first (to have a correct override)
     */
    override operator fun compareTo(other: AbstractCommand): Int {
        // Commands are ordered by word count only, so "check db" sorts before "check db (\w+)".
        val length: Int = getCommandLine().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
        val otherLength: Int = other.getCommandLine().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
        return length.compareTo(otherLength)
    }
}
