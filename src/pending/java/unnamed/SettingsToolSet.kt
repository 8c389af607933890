package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateArguments
import com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateResult
import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledArguments
import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledResult
import com.alravia.dbschema.ai.domain.tool.settings.NotationSetArguments
import com.alravia.dbschema.ai.domain.tool.settings.NotationSetResult
import com.alravia.dbschema.ai.domain.tool.settings.SettingsGetArguments
import com.alravia.dbschema.ai.domain.tool.settings.SettingsGetResult

/**
 * The settings tools, each built from its own arguments and result types.
 */
object SettingsToolSet {
    fun buildTools(context: ToolContextWrapper): List<ToolDefinition> = listOf(
        toolDefinition(SettingsGetTool(), SettingsGetArguments.serializer(), SettingsGetResult.serializer()),
        toolDefinition(NotationSetTool(ProjectResolver.FACTORY.create(context.context)), NotationSetArguments.serializer(), NotationSetResult.serializer()),
        toolDefinition(DbmsNamingUpdateTool(context.context), DbmsNamingUpdateArguments.serializer(), DbmsNamingUpdateResult.serializer()),
        toolDefinition(ModelCheckSetEnabledTool(), ModelCheckSetEnabledArguments.serializer(), ModelCheckSetEnabledResult.serializer()),
    )
}
