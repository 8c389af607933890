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

    companion object
}
