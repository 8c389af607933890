package unnamed

/**
 * Describes a command of [CommandRegistry].
 *
 * [CommandRegistry] creates the [AbstractCommand] from [createCommand] and then applies
 * the other values to it.
 *
 * @param keyword           the command keyword passed to `parseCommandLine`
 * @param createCommand     creates the [AbstractCommand]
 * @param usage             usage line ([AbstractCommand.setTitle]), or `null`
 * @param shortDescription  one-line description ([AbstractCommand.setDescription]), or `null`
 * @param longDescription   detailed description ([AbstractCommand.setSyntax]), or `null`
 * @param group             group ([AbstractCommand.setCategory]), or `null`
 * @param order             order within the group ([AbstractCommand.setPriority])
 * @param addToCompletion   whether the command is also listed in [CommandRegistry.getVisibleCommands]
 */
data class CommandDescriptor(
    val keyword: String,
    val createCommand: () -> Any,
    val usage: String? = null,
    val shortDescription: String? = null,
    val longDescription: String? = null,
    val group: String? = null,
    val order: Int = 0,
    val addToCompletion: Boolean,
)
