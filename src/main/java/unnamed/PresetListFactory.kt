/*
 * Function object building a PromptEditorPane from tool definitions and presets.
 */
package unnamed

internal object PresetListFactory : (List<ToolDefinition>, PresetManager) -> TreeItemView {
    override fun invoke(p1: List<ToolDefinition>, p2: PresetManager): TreeItemView = PromptEditorPane(p1, p2)
}
