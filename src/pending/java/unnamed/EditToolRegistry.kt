package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceResult
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnAddArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnAddResult
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnDeleteResult
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameResult
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnReorderArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnReorderResult
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeySuggestVirtualArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeySuggestVirtualResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteResult
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameResult
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectCreateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteResult
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteResult
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameResult
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteResult
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableMoveArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableMoveResult
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameResult
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateResult

/**
 * Holds no state; it is a factory for the edit tool definitions built by `createTools`.
 */
object EditToolRegistry {
    fun createTools(toolContext: ToolDependencies): List<ToolDefinition> {
        // Every tool here receives this provider, `ForeignKeySuggestVirtualTool` included.
        val connProvider = toolContext.connectionProvider
        // Passed to every tool except `ForeignKeySuggestVirtualTool`, which is built from the
        // connection provider alone.
        val connPredicate = toolContext.predicate
        // Only `ModelCheckSilenceTool` takes the tags loader; no other tool here receives it.
        val tagsLoader = toolContext.tagsLoader

        // Each tool instance is created once and shared by all fields of its definition.
        return listOf(
            toolDefinition(SchemaCreateTool(connProvider, connPredicate), SchemaCreateArguments.serializer(), SchemaCreateResult.serializer()),
            toolDefinition(SchemaRenameTool(connProvider, connPredicate), SchemaRenameArguments.serializer(), SchemaRenameResult.serializer()),
            toolDefinition(SchemaUpdateTool(connProvider, connPredicate), SchemaUpdateArguments.serializer(), SchemaUpdateResult.serializer()),
            toolDefinition(SchemaDeleteTool(connProvider, connPredicate), SchemaDeleteArguments.serializer(), SchemaDeleteResult.serializer()),
            toolDefinition(TableCreateTool(connProvider, connPredicate), TableCreateArguments.serializer(), TableCreateResult.serializer()),
            toolDefinition(TableUpdateTool(connProvider, connPredicate), TableUpdateArguments.serializer(), TableUpdateResult.serializer()),
            toolDefinition(TableRenameTool(connProvider, connPredicate), TableRenameArguments.serializer(), TableRenameResult.serializer()),
            toolDefinition(TableMoveTool(connProvider, connPredicate), TableMoveArguments.serializer(), TableMoveResult.serializer()),
            toolDefinition(TableDeleteTool(connProvider, connPredicate), TableDeleteArguments.serializer(), TableDeleteResult.serializer()),
            toolDefinition(ColumnAddTool(connProvider, connPredicate), ColumnAddArguments.serializer(), ColumnAddResult.serializer()),
            toolDefinition(ColumnUpdateTool(connProvider, connPredicate), ColumnUpdateArguments.serializer(), ColumnUpdateResult.serializer()),
            toolDefinition(ColumnRenameTool(connProvider, connPredicate), ColumnRenameArguments.serializer(), ColumnRenameResult.serializer()),
            toolDefinition(ColumnReorderTool(connProvider, connPredicate), ColumnReorderArguments.serializer(), ColumnReorderResult.serializer()),
            toolDefinition(ColumnDeleteTool(connProvider, connPredicate), ColumnDeleteArguments.serializer(), ColumnDeleteResult.serializer()),
            toolDefinition(IndexCreateTool(connProvider, connPredicate), IndexCreateArguments.serializer(), IndexCreateResult.serializer()),
            toolDefinition(IndexRenameTool(connProvider, connPredicate), IndexRenameArguments.serializer(), IndexRenameResult.serializer()),
            toolDefinition(IndexDeleteTool(connProvider, connPredicate), IndexDeleteArguments.serializer(), IndexDeleteResult.serializer()),
            toolDefinition(ConstraintCreateTool(connProvider, connPredicate), ConstraintCreateArguments.serializer(), ConstraintCreateResult.serializer()),
            toolDefinition(ConstraintDeleteTool(connProvider, connPredicate), ConstraintDeleteArguments.serializer(), ConstraintDeleteResult.serializer()),
            toolDefinition(ForeignKeyCreateTool(connProvider, connPredicate), ForeignKeyCreateArguments.serializer(), ForeignKeyCreateResult.serializer()),
            toolDefinition(ForeignKeyUpdateTool(connProvider, connPredicate), ForeignKeyUpdateArguments.serializer(), ForeignKeyUpdateResult.serializer()),
            toolDefinition(ForeignKeyDeleteTool(connProvider, connPredicate), ForeignKeyDeleteArguments.serializer(), ForeignKeyDeleteResult.serializer()),
            toolDefinition(ForeignKeySuggestVirtualTool(connProvider), ForeignKeySuggestVirtualArguments.serializer(), ForeignKeySuggestVirtualResult.serializer()),
            toolDefinition(ObjectCreateTool(connProvider, connPredicate), ObjectCreateArguments.serializer(), ObjectCreateResult.serializer()),
            toolDefinition(ObjectUpdateTool(connProvider, connPredicate), ObjectUpdateArguments.serializer(), ObjectUpdateResult.serializer()),
            toolDefinition(ObjectDeleteTool(connProvider, connPredicate), ObjectDeleteArguments.serializer(), ObjectDeleteResult.serializer()),
            toolDefinition(ModelCheckSilenceTool(connProvider, connPredicate, tagsLoader), ModelCheckSilenceArguments.serializer(), ModelCheckSilenceResult.serializer()),
            toolDefinition(ModelApplyDdlTool(connProvider, connPredicate), ModelApplyDdlArguments.serializer(), ModelApplyDdlResult.serializer())
        )
    }
}
