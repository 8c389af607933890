package unnamed

/**
 * Command class for writing output to a log file.
 */

class LogFileCommand
    : AbstractCommand() {
    /**
     * Executes the command.
     *
     * @param fl     The output.
     * @param ctx    Ignored.
     * @param command The command to interpret.
     * @throws Exception On generic errors.
     */
    override fun execute(
        fl: CommandOutput,
        ctx: String,
        command: String
    ) {
        val dls = if (command.isEmpty()) null else command
        if (dls == null) {
            throw SchemaException()
        }

        val name = GroovyEvaluator.evaluate(unquote(dls))
        if ("off".equals(name, ignoreCase = true)) {
            fl.createFile(null)
            fl.println("Ok")
        } else {
            if (fl.createFile(name)) fl.print("Ok")
            else fl.print("Cannot create file '%s'", name)
        }
    }
}
