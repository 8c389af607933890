package unnamed

/**
 * Each tool is built with its own argument mapper and a null second argument.
 */
object SettingsToolSet {
    fun buildTools(context: ToolContextWrapper): List<AiTool<*, *>?> = listOf(
        SettingsGetTool().build(SettingsPassThrough, null),
        NotationSetTool(context.context).build(IdentityMapper5, null),
        DbmsNamingUpdateTool(context.context).build(IdentityTransform4, null),
        ModelCheckSetEnabledTool().build(ModelCheckPassThrough, null),
    )
}
