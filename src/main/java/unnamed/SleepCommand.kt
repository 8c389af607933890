package unnamed

/**
 * Command class for causing the Server to sleep indefinitely.
 */

class SleepCommand
    : AbstractCommand() {

    /**
     * Executes the command.
     *
     * @param fl  The output.
     * @param ctx Ignored.
     * @param cmd Ignored.
     * @throws Exception On generic errors.
     */
    override fun execute(fl: CommandOutput, ctx: String, cmd: String) {
        fl.print("Going to sleep forever...")
        try {
            Thread.sleep(Long.MAX_VALUE)
        } catch (ie: InterruptedException) {
            System.err.print(StackTraces.render(ie))
        }
    }
}
