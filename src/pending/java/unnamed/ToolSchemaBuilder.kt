package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListArguments
import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListDataTypesArguments
import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListDataTypesResult
import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListResult
import com.alravia.dbschema.ai.domain.tool.project.dialog.DataLoaderOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.dialog.DialogOpenedResult
import com.alravia.dbschema.ai.domain.tool.project.dialog.GitOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.dialog.MigrationExportOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.dialog.PermissionPlanOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenResult
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertResult
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateResult
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListOpenResult
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentResult
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectOpenResult
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectSaveArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectSaveResult
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateResult

/**
 * Builds one tool definition per entry from the same template. Each entry pairs a tool instance
 * with its argument and result serializers and one transform object.
 */
object ToolSchemaBuilder {
    /**
     * Every call builds new tool instances and regenerates every schema. Nothing is cached between
     * calls. Entries keep the order written here. Keep the serializer pair in each entry matched
     * to its tool: they describe the arguments and the result it takes and gives.
     */
    fun createToolSpecs(hooks: ToolHooks): List<ToolDefinition> = listOf(
        toolDefinition(ProjectListOpenTool(hooks.store), ProjectListOpenArguments.serializer(), ProjectListOpenResult.serializer()),
        toolDefinition(ProjectListRecentTool(hooks.preferences, hooks.store), ProjectListRecentArguments.serializer(), ProjectListRecentResult.serializer()),
        toolDefinition(ProjectGetTool(hooks.store), ProjectGetArguments.serializer(), ProjectGetResult.serializer()),
        toolDefinition(ProjectUpdateTool(hooks.store), ProjectUpdateArguments.serializer(), ProjectUpdateResult.serializer()),
        toolDefinition(ProjectCreateTool(hooks.store, hooks.toolRunner), ProjectCreateArguments.serializer(), ProjectCreateResult.serializer()),
        toolDefinition(ProjectOpenTool(hooks.store, hooks.toolRunner, hooks.loadProject, hooks.writeFile), ProjectOpenArguments.serializer(), ProjectOpenResult.serializer()),
        toolDefinition(ProjectConvertTool(hooks.store, hooks.toolRunner), ProjectConvertArguments.serializer(), ProjectConvertResult.serializer()),
        toolDefinition(ProjectCompareOpenTool(hooks.store, hooks.toolRunner, hooks.openPreset, hooks.mapSchema, hooks.syncPair), ProjectCompareOpenArguments.serializer(), ProjectCompareOpenResult.serializer()),
        toolDefinition(GitOpenTool(hooks.store, hooks.toolRunner, hooks.openPanel), GitOpenArguments.serializer(), DialogOpenedResult.serializer()),
        toolDefinition(MigrationExportOpenTool(hooks.store, hooks.openValidator), MigrationExportOpenArguments.serializer(), DialogOpenedResult.serializer()),
        toolDefinition(DataLoaderOpenTool(hooks.store, hooks.toolRunner, hooks.openTable), DataLoaderOpenArguments.serializer(), DialogOpenedResult.serializer()),
        toolDefinition(PermissionPlanOpenTool(hooks.store, hooks.openDesigner), PermissionPlanOpenArguments.serializer(), DialogOpenedResult.serializer()),
        toolDefinition(ProjectSaveTool(hooks.store, hooks.toolRunner, hooks.findings), ProjectSaveArguments.serializer(), ProjectSaveResult.serializer()),
        toolDefinition(DbmsListTool(), DbmsListArguments.serializer(), DbmsListResult.serializer()),
        toolDefinition(DbmsListDataTypesTool(), DbmsListDataTypesArguments.serializer(), DbmsListDataTypesResult.serializer()),
    )
}
