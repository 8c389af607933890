/*
 * Configuration file for an AI tool preset with name, parent-preset and tool-mode leaves; its
 * value is the tool modes.
 */
package unnamed

import java.nio.file.Path

class ToolPreset(
    override val name: String,
    override val directory: Path,
    standalone: Boolean
) : ConfigurationFile(standalone) {

    override val controller = ConfigStore("AI Tool Preset").alwaysTrue()
    override val root = controller.addStringLeaf("name")
    val descendsFrom = controller.addStringLeaf("descendsFrom")
    val toolModes = controller.addRecordLeaf("toolModes")

    init {
        // Runs after the leaf properties above are initialised, so the save sees all of them.
        save()
    }

    override fun refresh() {
        // A null name counts as blank and fails too.
        if (root.getValue().orEmpty().isBlank())
            throw SettingException(root, LazyReflectionHolder.getHolderValue().getString("nameMissing.text"))
    }

    protected fun collectToolModes() = this.toolModes.modes

    override fun createValue() = collectToolModes()
}
