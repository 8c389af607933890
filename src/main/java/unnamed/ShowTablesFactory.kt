package unnamed

/**
 * Creates a [ShowTablesCommand]; used as the `createCommand` of its [CommandDescriptor].
 */
internal object ShowTablesFactory : () -> ShowTablesCommand {
    /**
     * Every call returns a new command.
     */
    fun create(): ShowTablesCommand = ShowTablesCommand()

    override operator fun invoke(): ShowTablesCommand = create()
}
