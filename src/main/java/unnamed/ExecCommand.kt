package unnamed

import java.io.InputStream

/**
 * Command class that runs an external process and echoes its output.
 */

class ExecCommand
    : AbstractCommand() {
    /**
     * Executes the command.
     *
     * @param conn     The output.
     * @param name     Ignored.
     * @param commands The commands to execute.
     * @throws Exception On generic errors.
     */
    override fun execute(
        conn: CommandOutput,
        name: String,
        commands: String
    ) {
        var p: Process? = null
        val runtime = Runtime.getRuntime()
        val command = GroovyEvaluator.evaluate(commands)
        conn.print(command)
        p = runtime.exec(command)
        p.waitFor()
        if (p.exitValue() == 0) {
            val ginput = p.inputStream
            echoStream(conn, ginput)
            conn.print("Done")
        } else {
            conn.print("Got exit code " + p.exitValue() + '.')
            val input = p.inputStream
            echoStream(conn, input)
            val error = p.errorStream
            echoStream(conn, error)
            conn.success = false
        }
    }

    /**
     * Reads data from an input stream and writes it to the output.
     *
     * @param o The output.
     * @param s The input stream.
     */
    private fun echoStream(
        o: CommandOutput, s: InputStream
    ) =
        s.bufferedReader().useLines { it.forEach(o::print) }
}
