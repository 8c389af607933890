/*
 * Builds a fixed list of four settings tool definitions, two of which get their own
 * ProjectResolver created from the wrapped context.
 */
package unnamed

object SettingsToolSet {
    fun buildTools(context: ToolContextWrapper): List<ToolDefinition> = listOf(
        toolDefinition(SettingsGetTool()),
        toolDefinition(NotationSetTool(ProjectResolver.FACTORY.create(context.context))),
        toolDefinition(DbmsNamingUpdateTool(ProjectResolver.FACTORY.create(context.context))),
        toolDefinition(ModelCheckSetEnabledTool()),
    )
}
