package unnamed

/**
 * Command class to display configuration settings.
 */
class ShowSettingsCommand
    : AbstractCommand() {
    /**
     * Executes the command.
     *
     * @param fl  The output.
     * @param ctx Ignored.
     * @param cmd Ignored.
     * @throws Exception On generic errors.
     */
    override fun execute(
        fl: CommandOutput,
        ctx: String,
        cmd: String
    ) {
        val sc = AppContext.configStore()

        val props: ArrayList<FolderProperty> =
            ArrayList<FolderProperty>()

        for (o in sc.children) {
            if (o is FolderProperty) props.add(o)
        }

        for (rp in props) {
            for (o in rp.children) {
                val value = if (o.getKey().contains("password", true))
                    "****"
                else
                    o.getBoxedValue()

                val description = o.hint() ?: ""
                val line = String.format("%-40s  %s", "${o.fullKey}=$value", description)
                fl.print(line)
            }
        }

        for (e in PropertyStore.getAll().entries) fl.print("&${e.key}=${e.value}")
        fl.println("Ok")
    }
}
