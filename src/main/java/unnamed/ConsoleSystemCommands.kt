package unnamed

import kotlin.system.exitProcess

/** Console "quit" and "exit": ends the program. */
class QuitCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        output.println("Bye")
        exitProcess(0)
    }
}

/** Console "show variables": the variables set with vset, one `&name=value` a line. */
class ShowVariablesCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val variables = PropertyStore.getAll()
        if (variables.isEmpty()) output.println("No variables set.")
        for ((name, value) in variables) output.println("&$name=$value")
    }
}

/** Console "version info": the build of the program and the Java it runs on. */
class VersionInfoCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val build = GitBuildInfoLoader.info
        output.println("Version ${build.gradle.version} (build ${build.buildNumber}, commit ${build.commitHash})")
        output.println("Java ${System.getProperty("java.version")} (${System.getProperty("java.vendor")}), ${System.getProperty("os.name")} ${System.getProperty("os.arch")}")
    }
}

/**
 * Console "register script <file> as <alias> [comment <comment>]": registers the command <alias>,
 * which runs the .sql or .groovy file as "execute <file>" does.
 */
class RegisterScriptCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val match = SYNTAX.matchEntire(getSeparator().stripTerminator(arguments.trim()))
            ?: throw SchemaException("Expected : register script <file> as <alias> [comment <comment>]")
        val file = output.directory().resolve(match.groupValues[1].removeSurrounding("\""))
        val alias = match.groupValues[2].trim()
        val script = ScriptAliasCommand(file.toString()).apply {
            parseCommandLine(alias)
            title = alias
            description = match.groupValues[3].ifEmpty { null } ?: "Runs $file"
            category = "Scripting"
        }
        CommandRegistry.register(script)
        output.println("Command [$alias] registered")
    }

    private companion object {
        val SYNTAX = Regex("(\\S+|\"[^\"]+\")\\s+as\\s+(.+?)(?:\\s+comment\\s+(.*))?", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    }
}

/** A command registered by "register script": runs its file on the connected databases. */
class ScriptAliasCommand(private val file: String) : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        ExecuteCommand().execute(output, command, file)
    }
}
