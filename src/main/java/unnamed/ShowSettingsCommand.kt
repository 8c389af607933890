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

        // Folders within folders (cli.settings) are listed too.
        fun addFolders(folder: FolderProperty) {
            for (o in folder.children) if (o is FolderProperty) { props.add(o); addFolders(o) }
        }
        addFolders(sc)

        for (rp in props) {
            for (o in rp.children) {
                if (o is FolderProperty) continue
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
