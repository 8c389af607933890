/*
 * Adapts the project registry, connector lookup and preset manager to ToolPermissionSource.
 * listTools reads a registry snapshot and, for each entry, the current preset of its project tab.
 * listGroups converts usable connectors to ConnectionInfo, and mode lookups go to the preset
 * manager.
 */
package unnamed

class ProjectRepository(
    private val projects: ProjectRegistry,
    private val connectors: ConnectorLookup,
    private val presets: PresetManager,
    private val confirmationProvider: () -> Boolean
) : ToolPermissionSource {

    /**
     * Calls the provider on every read, so availability is never cached.
     */
    override val isAvailable: Boolean
        get() = confirmationProvider()

    override fun listTools(): List<GateProject> =
        projects.snapshot().map { ref ->
            val tab = ref.window.project()
            // The preset's name serves both as the project's presetId and as the key for its
            // revision counter.
            val preset = presets.getObserver(tab.key).currentPreset
            GateProject(
                id = ref.id,
                name = tab.name,
                file = tab.file?.path,
                presetId = preset.name,
                presetName = preset.displayName,
                presetRevision = presets.getCounter(preset.name)
            )
        }

    override fun resolveMode(presetId: String, tool: ToolDefinition): ApprovalMode =
        presets.resolveMode(presets.getPresetOrNoAccess(presetId), tool)

    override fun resolveDefaultMode(tool: ToolDefinition): ApprovalMode =
        presets.resolveDefaultMode(tool)

    override fun listGroups(): List<ConnectionInfo> =
        connectors.listUsableConnectors().map { connector ->
            ConnectionInfo(
                id = connector.id,
                name = connector.name,
                driver = connector.dbId,
                environment = connector.environment
            )
        }
}
