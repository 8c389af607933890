package unnamed

import java.util.Properties

/**
 * A setting that holds an [ApprovalMode] per tool name (the AI tools' approval modes of a preset or of the
 * general settings). Each mode is stored under "&lt;fullKey&gt;.&lt;tool name&gt;"; a tool without an entry has no mode
 * of its own.
 */
class ApprovalSettings(parent: FolderProperty, key: String) : Setting(parent, key, Map::class.java) {
    private var current: Map<String, ApprovalMode> = emptyMap()
    private var defaults: Map<String, ApprovalMode> = emptyMap()

    /** The modes set, by tool name. */
    val modes: Map<String, ApprovalMode> get() = current

    /** The modes set, by tool name, as a copy to compare with later. */
    fun values(): Map<String, ApprovalMode> = LinkedHashMap(current)

    fun modeFor(toolName: String): ApprovalMode? = current[toolName]

    fun setMode(toolName: String, mode: ApprovalMode?) =
        replaceModes(if (mode == null) current - toolName else current + (toolName to mode))

    fun replaceModes(modes: Map<String, ApprovalMode>) {
        if (modes != current) {
            current = LinkedHashMap(modes)
            notifyChanged()
        }
    }

    override fun load(properties: Properties, defaults: Boolean) {
        val prefix = "$fullKey."
        val read = LinkedHashMap<String, ApprovalMode>()
        for (name in properties.stringPropertyNames().filter { it.startsWith(prefix) }.sorted()) {
            val raw = properties.getProperty(name).trim()
            val mode = ApprovalMode.entries.find { it.name.equals(raw, ignoreCase = true) }
            if (mode != null) read[name.removePrefix(prefix)] = mode
        }
        current = read
        if (defaults) this.defaults = LinkedHashMap(read)
    }

    override fun store(properties: Properties, defaults: Boolean) {
        if (shouldStore(defaults)) {
            current.forEach { (tool, mode) -> properties.setProperty("$fullKey.$tool", mode.name) }
        }
    }

    override fun hasStoredValue(properties: Properties): Boolean =
        properties.stringPropertyNames().any { it.startsWith("$fullKey.") }

    override fun isDefault(): Boolean = current == defaults

    override fun revert() = replaceModes(defaults)

    override fun getBoxedValue(): Any = values()
}
