/*
 * Builds the program's database tool catalogue: eleven tool objects, each made from dependencies
 * read off a ConnectionModule and wrapped by toolDefinition into a ToolDefinition. The explicit
 * type arguments at each call give the argument and result classes that toolDefinition turns into
 * schemas. Several tools take the same module properties, such as session, connectorFactory and
 * connectionTasks, so changes to those properties reach many tools at once. The object holds no
 * state of its own, so createToolDefinitions can be called at any time once a module exists.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenArguments
import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenResult
import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListArguments
import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListResult
import com.alravia.dbschema.ai.domain.tool.database.permission.PermissionPlanScript
import com.alravia.dbschema.ai.domain.tool.database.permission.PermissionPlanScriptArguments
import com.alravia.dbschema.ai.domain.tool.database.read.DataSampleArguments
import com.alravia.dbschema.ai.domain.tool.database.read.DataSamples
import com.alravia.dbschema.ai.domain.tool.database.read.DatabaseListObjectsArguments
import com.alravia.dbschema.ai.domain.tool.database.read.DatabaseObjects
import com.alravia.dbschema.ai.domain.tool.database.read.ExplainPlan
import com.alravia.dbschema.ai.domain.tool.database.read.QueryRows
import com.alravia.dbschema.ai.domain.tool.database.read.SqlExplainArguments
import com.alravia.dbschema.ai.domain.tool.database.read.SqlQueryArguments
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseCompareArguments
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseDifferences
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaArguments
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaResult
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeArguments
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeResult
import com.alravia.dbschema.ai.domain.tool.database.write.ExecutedScript
import com.alravia.dbschema.ai.domain.tool.database.write.SqlExecuteArguments

/**
 * A Kotlin object, so there is one instance; it has no fields, and each call to
 * createToolDefinitions constructs new tool instances rather than reusing earlier ones.
 */
object DatabaseToolDefinitions {
    /**
     * Builds the definitions of all database tools. Each tool is turned into a definition by the inline
     * [toolDefinition], which derives the callback phase, the JSON schemas of the argument and result types
     * and the call wrappers.
     */
    fun createToolDefinitions(
      module: ConnectionModule,
  ): List<ToolDefinition> {
      // The returned list keeps exactly this order, eleven entries. The explicit type arguments
      // must name the argument and result classes the paired tool works with, since they are what
      // toolDefinition describes. Changing a tool's input or output class therefore means changing
      // its pair here as well. Adding a tool means adding one entry, and its constructor arguments
      // must be properties available on ConnectionModule. Some tools need module properties no
      // other entry uses, such as dataPath, dialogConnector or delayedRunner, so the module must
      // provide them before any tool is called.
      return listOf(
      toolDefinition<ConnectionListArguments, ConnectionListResult>(
        ConnectionListTool(module.session, module.project),
      ),
      toolDefinition<ConnectionCreateOpenArguments, ConnectionCreateOpenResult>(
        ConnectionCreateOpenTool(module.executorProvider, module.dialogConnector),
      ),
      toolDefinition<PermissionPlanScriptArguments, PermissionPlanScript>(
        PermissionPlanScriptTool(module.dataPath),
      ),
      toolDefinition<DatabaseListObjectsArguments, DatabaseObjects>(
        DatabaseListObjectsTool(module.connectorFactory, module.connectionTasks, module.schemaLister, module.liveTableNameReader),
      ),
      toolDefinition<DatabaseCompareArguments, DatabaseDifferences>(
        DatabaseCompareTool(module.session, module.connectorFactory, module.connectionTasks, module.dbmsFactory, module.connectionRepository, module.editScheduler),
      ),
      toolDefinition<DatabaseImportSchemaArguments, DatabaseImportSchemaResult>(
        DatabaseImportSchemaTool(module.connectorFactory, module.connectionTasks, module.dbmsFactory, module.editScheduler),
      ),
      toolDefinition<DatabaseSynchronizeArguments, DatabaseSynchronizeResult>(
        DatabaseSynchronizeTool(module.session, module.dbmsFactory, module.connectionRepository, module.editFilter, module.connectorDialog, module.syncStarter, module.timeoutProvider, module.delayedRunner),
      ),
      toolDefinition<DataSampleArguments, DataSamples>(
        DataSampleTool(module.session, module.connectorFactory, module.connectionTasks, module.schemaLister, module.readableTableReader),
      ),
      toolDefinition<SqlQueryArguments, QueryRows>(
        SqlQueryTool(module.session, module.connectorFactory, module.connectionTasks),
      ),
      toolDefinition<SqlExplainArguments, ExplainPlan>(
        SqlExplainTool(module.session, module.connectorFactory, module.connectionTasks),
      ),
      toolDefinition<SqlExecuteArguments, ExecutedScript>(
        SqlExecuteTool(module.session, module.connectorFactory, module.scheduling),
      ),
    )
  }
}
