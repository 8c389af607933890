package unnamed

class ToolRegistry(
    hooks: ToolHooks,
    checkBinding: CheckBinding,
    deps: ToolDependencies,
    modelKey: ModelKeyHolder,
    editor: EditorBinding,
    contextWrapper: ToolContextWrapper,
    connection: ConnectionModule,
) {
    /**
     * Every tool list is built once, when the registry is created; a later change to the inputs
     * does not rebuild it.
     */
    val tools: List<ToolDefinition> = ToolSchemaBuilder.createToolSpecs(hooks) +
        ReadToolFactory.buildReadTools(checkBinding) +
        EditToolRegistry.createTools(deps) +
        DiagramToolSchemas.buildToolSchemas(modelKey) +
        ToolSchemaCatalog.buildToolSchemas(editor) +
        SettingsToolSet.buildTools(contextWrapper) +
        DatabaseToolDefinitions.createToolDefinitions(connection)

    companion object {
        /**
         * The registry of the open projects' tools. The permission source, the tool list, the call
         * context and the scheduler are read through their functions on use, so values that are
         * built after this registry, and that refer back to it, resolve then.
         */
        fun create(
            projects: ProjectRegistry,
            connectors: ConnectorLookup,
            permissionSource: () -> ToolPermissionSource,
            toolsSource: () -> List<ToolDefinition>,
            callContext: () -> CallContextHolder,
            scheduler: () -> java.util.concurrent.ScheduledExecutorService,
        ): ToolRegistry = ToolRegistry(
            ToolHooks.COMPANION.createToolHooks(projects, permissionSource, toolsSource),
            CheckBinding.FACTORY.create(projects),
            ToolDependencies.create(projects),
            ModelKeyHolder.create(projects),
            EditorBinding.factory.create(projects),
            ToolContextWrapper.wrap(projects),
            ConnectionModule.FACTORY.create(projects, connectors, callContext, scheduler),
        )
    }
}
