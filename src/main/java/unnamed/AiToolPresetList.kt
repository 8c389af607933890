package unnamed

import java.nio.file.Path

// The configuration list of AI tool presets. The fixed entries are one built-in preset per access level.
class AiToolPresetList(
    path: Path,
    private val entrySource: () -> List<ToolDefinition>,
    private val contextSource: () -> FileConfigProperty,
    private val onDefaultDeleted: () -> Unit,
    private val managerSource: () -> PresetManager,
    // Builds the group shown for the list from the project's tools and the preset manager.
    private val groupFactory: (List<ToolDefinition>, PresetManager) -> TreeItemView,
) : ConfigurationSource<ToolPreset>(path, { name: String -> ToolPreset(name, path, standalone = false) }) {

    private val i18n = Localizer2(AiToolPresetList::class, this)

    // The built-in presets, built on first use.
    val fixedEntries: List<ToolPreset> by lazy {
        // Only tools with a project id get a mode in a built-in preset; the same filter is used
        // for the group and by the manager.
        val score = entrySource().filter { it.hasProjectId }
        // One fixed entry per access level, in enum order; findByAccess relies on every level
        // having an entry whose name is its key.
        AccessLevel.entries.map { createDefaultEntry(it, score) }
    }

    // The built-in presets are the entries this source owns; stored presets follow them from the directory.
    override val entries: List<ToolPreset> get() = fixedEntries

    val storageKey: String = "aiToolPresets"

    // Entries are neither added nor copied here; only the fixed entries and those already stored
    // are listed.
    val canAddEntries: Boolean = false

    val canCopyEntries: Boolean = false

    val fixedEntryText: String
        get() = i18n.getString("fixedEntry.text")

    override fun createEditor(): TreeItemView =
        groupFactory(entrySource().filter { it.hasProjectId }, managerSource())

    // Rejects a name that repeats an earlier entry's name, ignoring case and surrounding blanks.
    override fun onEntriesLoaded(files: List<ConfigurationFile>) {
        val list = files.filterIsInstance<ToolPreset>()
        // Each entry is compared only with the entries before it, so the second of two equal names
        // is the one reported, naming the first.
        list.forEachIndexed { score, entry ->
            val normalized = entry.displayName.trim()
            // "Design " and "design" collide: both sides are trimmed and compared ignoring case.
            list.subList(0, score).firstOrNull { it.displayName.trim().equals(normalized, ignoreCase = true) }?.let {
                throw SettingException(entry.root, i18n.getString("duplicateName.text", it.displayName.trim()))
            }
        }
    }

    // The message for deleting the configured default entry; null for any other entry.
    fun deleteMessageFor(entry: ToolPreset): String? {
        // Only the currently configured preset gets a warning; deleting any other entry needs no
        // confirmation text.
        if (!isDefault(entry)) return null
        return i18n.getString(
            "deleteDefault.text",
            entry.displayName,
            findByAccess(AccessLevel.Design).displayName,
        )
    }

    // The access level key for an entry: Design for the configured default, NoModelAccess otherwise.
    fun accessLabelFor(entry: ToolPreset): String =
        if (isDefault(entry)) AccessLevel.Design.key else AccessLevel.NoModelAccess.key

    // Deleting the configured default switches the configuration to Design; the preset is then dropped from the
    // manager's cache.
    fun deleteEntryFor(entry: ToolPreset) {
        if (isDefault(entry)) {
            // The configuration is switched before the preset is dropped, so the current value
            // never names a deleted preset once discard runs.
            contextSource().currentValue = AccessLevel.Design.key
            onDefaultDeleted()
        }
        // Every deleted entry is invalidated, default or not, so its counter and observers see the
        // change.
        managerSource().discard(entry.name)
    }

    // Invalidates the manager's cache for each changed entry.
    override fun onEntriesChanged(list: List<ConfigurationFile>) {
        val manager = managerSource()
        list.filterIsInstance<ToolPreset>().forEach { manager.reset(it.name) }
    }

    // The built-in preset granting the given access level.
    fun findByAccess(level: AccessLevel): ToolPreset = fixedEntries.first { it.name == level.key }

    // A null current value matches no entry name, so no entry is then the default.
    private fun isDefault(entry: ToolPreset): Boolean = entry.name == contextSource().currentValue

    // Builds the built-in preset of an access level, with the level's mode for each given tool.
    private fun createDefaultEntry(level: AccessLevel, tools: List<ToolDefinition>): ToolPreset {
        // The name is the level key, which is what findByAccess and findByKey look up.
        val entry = ToolPreset(level.key, directory, standalone = true)
        entry.root.setValue(modeLabel(level))
        // Records the level so readMode can later fill modes for tools added after this preset was
        // built.
        entry.descendsFrom.setValue(level.key)
        // Each tool gets the level's mode for its risk classes; a tool listed twice by name keeps
        // the last one.
        entry.toolModes.replaceModes(tools.associate { it.name to level.combineModes(it.riskClasses) })
        return entry
    }

    // The built-in preset's description.
    private fun modeLabel(level: AccessLevel): String = when (level) {
        AccessLevel.NoModelAccess -> "No model access"
        AccessLevel.ReadOnly -> "Read only"
        AccessLevel.Design -> "Edit access"
        AccessLevel.FullAccess -> "Full access"
    }
}
