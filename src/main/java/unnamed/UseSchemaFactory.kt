package unnamed

/**
 * Creates a [UseSchemaCommand]; used as the `createCommand` of its [CommandDescriptor].
 */
internal object UseSchemaFactory : () -> UseSchemaCommand {
    /**
     * Every call returns a new command.
     */
    fun create(): UseSchemaCommand = UseSchemaCommand()

    override operator fun invoke(): UseSchemaCommand = create()
}
