package unnamed

/**
 * Creates a [RegisterDriverCommand]; used as the `createCommand` of its [CommandDescriptor].
 */
internal object RegisterDriverFactory : () -> RegisterDriverCommand {
    /**
     * Every call returns a new command.
     */
    fun create(): RegisterDriverCommand = RegisterDriverCommand()

    override operator fun invoke(): RegisterDriverCommand = create()
}
