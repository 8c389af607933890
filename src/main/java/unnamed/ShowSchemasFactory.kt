package unnamed

/**
 * Creates a [ShowSchemasCommand]; used as the `createCommand` of its [CommandDescriptor].
 */
internal object ShowSchemasFactory : () -> ShowSchemasCommand {
    /**
     * Every call returns a new command.
     */
    fun create(): ShowSchemasCommand = ShowSchemasCommand()

    override operator fun invoke(): ShowSchemasCommand = create()
}
