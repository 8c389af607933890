package unnamed

import java.util.Properties
import org.apache.logging.log4j.LogManager

/**
 * The program's shared context: its settings tree and the settings that the program's parts read.
 *
 * The tree is defined by the resource "/settings/AppSettings.xml" (read by [ConfigTreeBuilder]); the values the
 * user sets are kept in "settings.properties" under the configuration folder, written at each change and read
 * back at the next start.
 *
 * [runtime] tells whether this process runs driven by the program itself (an active puppet), the only case in
 * which the licence code may read its state and clock from files; no user setting, file or property turns it on.
 */
object AppContext {
    private val log = ServiceLogger(LogManager.getLogger(classNameOf(AppContext::class.java)))
    private const val DEFINITION = "/settings/AppSettings.xml"

    /** The run mode of this process. */
    object RunMode {
        /** True only while a puppet drives this process. */
        val isEnabled: Boolean get() = PuppetActivation.isActive()
    }

    fun runtime(): RunMode = RunMode

    /** This context, as callers that hold "the instance" name it. */
    val instance: AppContext get() = this

    private val store: ConfigStore by lazy { loadStore() }

    private fun loadStore(): ConfigStore {
        val builder = ConfigTreeBuilder()
        AppContext::class.java.getResourceAsStream(DEFINITION)?.use { builder.parse(it) }
            ?: log.error { "The settings definition $DEFINITION is missing; the settings tree is empty" }
        val config = builder.toConfig("Settings", false)
        config.setPath(AppPaths.configDirectory().resolve("settings.properties"))
        config.loadFromFile()
        config.addChangeListener { config.save() }
        return config
    }

    /** The program's settings tree. */
    fun configStore(): ConfigStore = store

    fun settingsRegistry(): ConfigStore = store

    /** The page the settings dialog opens on. */
    fun settingsPage(): FolderProperty = store

    /** The page of the language and the other general settings. */
    fun languagePage(): FolderProperty = folder("general")

    private fun folder(path: String): FolderProperty = leaf(path)

    @Suppress("UNCHECKED_CAST")
    private fun <T : Setting> leaf(path: String): T =
        (store.findChild(path) ?: error("The settings tree has no setting \"$path\" ($DEFINITION)")) as T

    /** The size the icons are drawn at. */
    fun iconSize(): SizeLevel =
        (leaf<ListOption>("general.iconSize").getValue() as? String)?.let { v -> SizeLevel.entries.find { it.name == v } } ?: SizeLevel.Medium

    fun tips(): BooleanOption = leaf("general.tips")

    fun driverUpdateCheck(): BooleanOption = leaf("general.driverUpdateCheck")

    fun orderColumnsAlphabetically(): BooleanOption = leaf("model.orderColumnsAlphabetically")

    fun modelChecksEnabled(): BooleanOption = leaf("model.checks")

    fun indentWithTabs(): BooleanOption = leaf("editor.indentWithTabs")

    fun journalEnabledSetting(): BooleanOption = leaf("ai.journal")

    fun confirmationSetting(): BooleanOption = leaf("ai.confirmation")

    fun mcpServerEnabled(): BooleanOption = leaf("mcp.enabled")

    fun mcpServerPort(): IntProperty = leaf("mcp.port")

    /** The SQL editor's settings. */
    object EditorSettings {
        /** How many lines up the statement under the caret is looked for; 0 for no limit. */
        fun statementLineLimit(): Int = leaf<IntProperty>("editor.statementLineLimit").getValue()
    }

    fun editorSettings(): EditorSettings = EditorSettings

    /** The data tools' settings. */
    object BatchSettings {
        val maxBatchSize: Int get() = leaf<IntProperty>("data.maxBatchSize").getValue()
    }

    fun batchSettings(): BatchSettings = BatchSettings

    /** The settings that several parts read as values. */
    object Settings {
        /** How scripts are split into statements. */
        val lexMode: LexMode
            get() = (leaf<ListOption>("editor.lexMode").getValue() as? String)?.let { v -> LexMode.entries.find { it.name == v } } ?: LexMode.LEXER

        val isChecksEnabled: Boolean get() = leaf<BooleanOption>("model.checks").getValue()

        val checksEnabled: Boolean get() = isChecksEnabled

        val isRowIndexEnabled: Boolean get() = leaf<BooleanOption>("data.rowIndex").getValue()

        /** The pattern of edited time values; empty for the JDBC form. */
        fun timeFormat(): String = leaf<StringSetting>("editor.timeFormat").valueOrEmpty

        /** The variables templates see: the "name=value" lines of the setting. */
        fun templateVariables(): Map<String, Any?> {
            val properties = Properties()
            properties.load(leaf<StringSetting>("editor.templateVariables").valueOrEmpty.reader())
            return properties.stringPropertyNames().associateWith { properties.getProperty(it) }
        }
    }

    val settings: Settings get() = Settings

    fun settings(): Settings = Settings
}
