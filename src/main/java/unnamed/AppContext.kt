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
        // The AI tool settings that the definition has no element for: the modes the general
        // settings give each tool, and the tool preset in use (one of toolPresets' entries).
        val ai = config.findChild("ai") as FolderProperty
        toolModes = ai.addRecordLeaf("toolModes").apply { label = "Tool call approvals" }
        toolPreset = create(ai, String::class, "preset", toolPresets, AccessLevel.Design.key).apply { label = "Tool preset" }
        // The certificates TLS connections trust besides the JVM's: files copied into <config folder>/certificates.
        certificates = (config.findChild("security") as FolderProperty).addCustomLeaf("certificates",
            AppPaths.configDirectory().resolve("certificates"), { file, _ -> KeyInfoFormatter.describe(file, true) }) { path ->
            CertificateLoader.loadCertificates(path).ifEmpty { throw CertificateLoadException("No certificate in [$path]", null) }
        }.apply { label = "Trusted certificates" }
        // The proxy configuration that connections go through: Automatic, or one added here (host, port, login) in <config folder>/proxy.
        proxy = create(config.findChild("proxy") as FolderProperty, String::class, "configuration", AppConfig.proxyProvider(), "automatic").apply { label = "Proxy configuration" }
        config.setPath(AppPaths.configDirectory().resolve("settings.properties"))
        config.loadFromFile()
        config.addChangeListener { config.save() }
        return config
    }

    /** The licence state as the parts that follow it read it: whether it grants an edition, and its changes. */
    object LicenseStatus {
        private val callbacks = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()
        private val following = java.util.concurrent.atomic.AtomicBoolean(false)

        fun isLicensed(): Boolean = LicenseFacade.state.isLicensed

        /** [onChange] runs after each change of the licence state. */
        fun addListener(onChange: () -> Unit) {
            if (following.compareAndSet(false, true)) {
                LicenseFacade.stateMachine.addListener { _, _ -> callbacks.forEach { it() } }
            }
            callbacks += onChange
        }

        fun removeListener(onChange: () -> Unit) {
            callbacks -= onChange
        }
    }

    fun licenseStatus(): LicenseStatus = LicenseStatus

    /** The licence gate of the model checks run before a save: open only while the licence grants model validation. */
    object LicenseGate {
        fun isEnabled(): Boolean = LicenseFacade.isEditionAtLeast(Feature.MODEL_VALIDATION.tier)
    }

    fun licenseGate(): LicenseGate = LicenseGate

    /** The cancellation of running work that the whole program shares; a query or script checks it before it runs. */
    private val cancellation = CancellationHandle()

    fun cancellation(): CancellationHandle = cancellation

    /** Why work stops when [cancellation] is set: the message of the error that the stopped statement shows. */
    object CancellationReason {
        fun message(): String = "The execution was cancelled."
    }

    fun cancellationReason(): CancellationReason = CancellationReason

    /** The trust of TLS connections, as the network code reads it. */
    fun getSslConfig(): ProxyFilter = AppConfig.trust()

    /** The program's settings tree. */
    fun configStore(): ConfigStore = store

    fun settingsRegistry(): ConfigStore = store

    /** The model checks' leaves by key: `getConfiguration()[key]` is the setting "checks.key", null where there is none. */
    fun getConfiguration(): Map<String, Setting> =
        (store.findChild("checks") as? FolderProperty)?.getValues()?.keys?.mapNotNull { key ->
            store.findChild("checks.$key")?.let { key to it }
        }?.toMap().orEmpty()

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

    /** The two read-only flags that ReadOnlyFlagHolder combines: the databases' and the data sources'. */
    fun dbProperty(): BooleanOption = leaf("data.readOnlyDatabase")

    fun dsReadOnlyProperty(): BooleanOption = leaf("data.readOnlyDataSources")

    fun modelChecksEnabled(): BooleanOption = leaf("model.checks")

    /** Whether the user's conversion script ran on the project converted last. */
    @Volatile
    private var conversionScriptRan = false

    fun conversionScriptRan(): Boolean = conversionScriptRan

    /**
     * Runs the user's conversion script, the Groovy script of the setting model.conversionScript, on [project], a
     * project just converted to another DBMS, bound as `project`; a blank script runs nothing. A failing script
     * fails the conversion.
     */
    fun runConversionScript(project: com.alravia.dbschema.schema.Project) {
        conversionScriptRan = false
        val script = leaf<StringSetting>("model.conversionScript").getValue()
        if (script.isNullOrBlank()) return
        val binding = groovy.lang.Binding()
        binding.setVariable("project", project)
        ScriptEvaluator.shell.evaluate(binding, script)
        conversionScriptRan = true
    }

    fun indentWithTabs(): BooleanOption = leaf("editor.indentWithTabs")

    fun journalEnabledSetting(): BooleanOption = leaf("ai.journal")

    /** Read-Only Mode (Settings › SQL Editor), which ToolCallServices' gate reads: while on, the AI runs none of its own SQL. */
    fun confirmationSetting(): BooleanOption = leaf("editor.readOnlyMode")

    /** The system prompt new conversations of the assistant start from. */
    fun promptTemplate(): String = leaf<StringSetting>("ai.promptTemplate").valueOrEmpty

    private lateinit var toolModes: ApprovalSettings
    private lateinit var toolPreset: FileConfigProperty
    private lateinit var certificates: FileListSetting
    private lateinit var proxy: FileConfigProperty

    /** The proxy configuration chosen in the settings (Settings › Proxy), by name. */
    fun proxyChoice(): FileConfigProperty = store.let { proxy }

    /** Which certificates HTTPS connections trust: every one when the settings say so, else the JVM's and the settings' files. */
    fun trust(): ProxyFilter = if (leaf<BooleanOption>("security.trustAll").getValue()) AllFilter
        else CustomAnchorSource(listOf(JvmSource) + store.let { certificates }.files.map { CertificateListAnchors(it.parsedValue as List<java.security.cert.X509Certificate>) })

    /** Whether the settings allow legacy TLS (TLS 1.0/1.1, RSA key exchange, SHA-1 signatures). */
    fun legacyTlsAllowed(): Boolean = leaf<BooleanOption>("security.legacyTls").getValue()

    /** The AI tool presets: one built in per access level, and those saved in the configuration folder. */
    private val toolPresets: AiToolPresetList by lazy {
        AiToolPresetList(
            AppPaths.configDirectory().resolve("aiToolPresets"),
            { ToolCallServices.toolDefinitions },
            { toolPreset() },
            { store.save() },
            { ToolCallServices.dialogContext },
            PresetListFactory,
        )
    }

    fun toolPresets(): AiToolPresetList = toolPresets

    /** The modes the general settings give the AI tools, by tool name. */
    fun toolModes(): ApprovalSettings = store.let { toolModes }

    /** The AI tool preset in use, by name. */
    fun toolPreset(): FileConfigProperty = store.let { toolPreset }

    /** The AI settings folder: the assistant's journal, confirmations and tool modes. */
    fun aiSettings(): FolderProperty = folder("ai")

    /** "true" once an AI provider was chosen in the provider dialog. */
    val providerFlag = PreferenceProperty("AI_PROVIDER_CHOSEN")

    fun mcpServerEnabled(): BooleanOption = leaf("mcp.enabled")

    fun mcpServerPort(): IntProperty = leaf("mcp.port")

    /** The rows of the MCP server's settings page that the server fills: its status and settings, and its clients. */
    fun serverPaneSlot(): CustomControlProperty = mcpRow("server")

    fun clientsPaneSlot(): CustomControlProperty = mcpRow("clients")

    private fun mcpRow(key: String): CustomControlProperty {
        val mcp = folder("mcp")
        return mcp.children.firstOrNull { it.getKey() == key } as? CustomControlProperty ?: mcp.addFlagLeaf(key)
    }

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

    /** How often the data generator writes its buffered rows, whatever the batch holds. */
    object FlushSettings {
        /** Milliseconds between flushes. */
        val flushInterval: Long get() = leaf<IntProperty>("data.flushInterval").getValue().toLong()
    }

    fun flushSettings(): FlushSettings = FlushSettings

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
