/*
 * Assembles one ToolRegistry from seven parts, each built by its own create call on the shared
 * toolContext.
 */
package unnamed

/**
 * Builds the [ToolRegistry] for a tool context, its connection context and the given callbacks.
 */
object AskUserComponentsFactory {

    /**
     * Only ToolHooks gets the two dialog callbacks, and only ConnectionModule gets
     * connectionContext and the other two callbacks.
     */
    fun create(
        toolContext: ToolContextImpl,
        connectionContext: ConnectionContextImpl,
        tableDialogService: () -> Unit,
        connectionDialogService: () -> Unit,
        chatSelectionService: () -> Unit,
        editorBindingService: () -> Unit,
    ): ToolRegistry = ToolRegistry(
        ToolHooks.create(toolContext, tableDialogService, connectionDialogService),
        CheckBinding.create(toolContext),
        ToolDependencies.create(toolContext),
        ModelKeyHolder.create(toolContext),
        EditorBinding.create(toolContext),
        ToolContextWrapper.create(toolContext),
        ConnectionModule.create(toolContext, connectionContext, chatSelectionService, editorBindingService),
    )
}
