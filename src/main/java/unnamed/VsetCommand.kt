package unnamed

import java.util.Properties
import java.util.regex.Pattern

/**
 * Command class for setting property settings or variable substitution
 * values.
 */

class VsetCommand
    : AbstractCommand() {
    /**
     * Executes the command.
     *
     * @param fl     The output.
     * @param in     Ignored.
     * @param command The command.
     * @throws Exception On generic errors.
     */
    override fun execute(
        fl: CommandOutput,
        `in`: String,
        command: String
    ) {
        val matcher = ASSIGNMENT_PATTERN.matcher(command)
        if (!matcher.matches()) throw SchemaException("Write vset <name>=<value>: [$command] names no setting or variable.")

        val path = matcher.group(1)
        val newValue = matcher.group(2)

        val configuration = AppContext.configStore()
        val setting = configuration.findChild(path)
        if (setting == null) {
            if (PropertyStore.contains(path)) {
                PropertyStore.set(path, newValue)
                fl.println("Variable Set")
                return
            }
            fl.println("Property [$path] not found.")
            return
        }
        if (setting is FolderProperty) {
            fl.println("[$path] is a group of settings; set one of the settings inside it.")
            return
        }
        if (setting is ActionProperty || setting is FileListSetting) {
            fl.println("[$path] cannot be set with vset.")
            return
        }

        val properties = java.util.Properties()
        properties.setProperty(setting.getValueKey(), newValue)
        setting.load(properties, false)

        if (valueMatches(setting, newValue)) {
            fl.println("Property Set")
        } else {
            fl.println("[$path] does not take [$newValue]; it holds [${setting.getBoxedValue()}].")
        }
    }

    companion object {
        /** Pattern for extracting property path and value.  */
        private val ASSIGNMENT_PATTERN = Pattern.compile(
            "([^=\\s]+)\\s*=\\s*(.*)",
            Pattern.DOTALL or Pattern.MULTILINE or Pattern.CASE_INSENSITIVE
        )
    }

    /**
     * Confirms that the setting accepted a coercible representation
     * of the requested value instead of normalizing it away.
     *
     * @param setting The setting that loaded the requested value.
     * @param requested The raw text supplied by the user.
     * @return `true` when the setting still reports the requested value.
     */
    private fun valueMatches(setting: Setting, requested: String): Boolean {
        val requestedValue = requested.trim()
        return when (setting) {
            is BooleanOption -> requestedValue.equals(setting.getValue().toString(), ignoreCase = true)
            is IntProperty -> requestedValue.toIntOrNull() == setting.getValue()
            is RangedLongSetting -> requestedValue.toLongOrNull() == setting.value
            is DoubleSetting -> requestedValue.toDoubleOrNull() == setting.value
            is ListOption -> setting.containsOption(requestedValue)
            // Other setting types are not checked.
            else -> true
        }
    }
}
