/*
 * Builds the set of model-editing tool definitions from a shared bundle of dependencies. Each
 * entry creates one tool and wraps it in a ToolDefinition. The tool supplies the metadata fields.
 * Its argument and result serializers supply JSON schemas and the serializers the definition
 * keeps. The callback phase is chosen by the tool's runtime type. The same tool object also backs
 * the invoker, the optional resolver and the runner adapters. The schemas go through the same
 * three steps each time: generate from the serializer descriptor, encode to a JsonObject, then
 * fill defaults from the serializer. Only input schemas go through a fourth step,
 * shortenDefinitionNames.
 */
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
import kotlinx.schema.json.encodeToJsonObject
import unnamed.JsonSchemaTransforms.applyDefaults
import unnamed.JsonSchemaTransforms.shortenDefinitionNames

/**
 * A stateless singleton with no fields. Every call to createTools builds fresh tool objects,
 * schemas and adapters, so nothing is cached or shared between calls. Two calls return lists whose
 * entries do not share any tool instance.
 */
object EditToolRegistry {
    /**
     * Returns 28 definitions in a fixed order: schema, table, column, index, constraint,
     * foreign-key, named-object, then the two model-level tools. Each entry calls
     * SchemaGeneratorFactory.create() twice, so one call makes 56 generator instances and 56
     * schemas. In the timing choice, LateBindingSource is tested before AsyncCollector, so a tool
     * implementing both gets CallbackPhase.LATE. ON_RETURN applies only when neither type matches.
     * The resolver is null whenever asAnswerable(tool) yields null. Otherwise it is wrapped in
     * ToolPreviewAdapterA with an identity mapping, as the invoker and runner are.
     */
    fun createTools(toolContext: ToolDependencies): List<ToolDefinition> {
        // Passed as the first constructor argument to all 28 tools. It is the only dependency
        // ForeignKeySuggestVirtualTool receives.
        val connProvider = toolContext.connectionProvider
        // Passed as the second constructor argument to 27 tools. ForeignKeySuggestVirtualTool is
        // the one tool built without it.
        val connPredicate = toolContext.predicate
        // Read here but used by one tool only, ModelCheckSilenceTool, which takes it as a third
        // constructor argument. No other tool in the list receives it.
        val tagsLoader = toolContext.tagsLoader

        // Each tool instance is created once and shared by all fields of its definition.
        return listOf(
            SchemaCreateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(SchemaCreateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(SchemaCreateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(SchemaCreateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(SchemaCreateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = SchemaCreateArguments.serializer(),
                    resultSerializer = SchemaCreateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            SchemaRenameTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(SchemaRenameArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(SchemaRenameArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(SchemaRenameResult.serializer().descriptor).encodeToJsonObject().applyDefaults(SchemaRenameResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = SchemaRenameArguments.serializer(),
                    resultSerializer = SchemaRenameResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            SchemaUpdateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(SchemaUpdateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(SchemaUpdateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(SchemaUpdateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(SchemaUpdateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = SchemaUpdateArguments.serializer(),
                    resultSerializer = SchemaUpdateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            SchemaDeleteTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(SchemaDeleteArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(SchemaDeleteArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(SchemaDeleteResult.serializer().descriptor).encodeToJsonObject().applyDefaults(SchemaDeleteResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = SchemaDeleteArguments.serializer(),
                    resultSerializer = SchemaDeleteResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            TableCreateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(TableCreateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(TableCreateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(TableCreateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(TableCreateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = TableCreateArguments.serializer(),
                    resultSerializer = TableCreateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            TableUpdateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(TableUpdateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(TableUpdateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(TableUpdateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(TableUpdateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = TableUpdateArguments.serializer(),
                    resultSerializer = TableUpdateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            TableRenameTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(TableRenameArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(TableRenameArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(TableRenameResult.serializer().descriptor).encodeToJsonObject().applyDefaults(TableRenameResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = TableRenameArguments.serializer(),
                    resultSerializer = TableRenameResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            TableMoveTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(TableMoveArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(TableMoveArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(TableMoveResult.serializer().descriptor).encodeToJsonObject().applyDefaults(TableMoveResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = TableMoveArguments.serializer(),
                    resultSerializer = TableMoveResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            TableDeleteTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(TableDeleteArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(TableDeleteArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(TableDeleteResult.serializer().descriptor).encodeToJsonObject().applyDefaults(TableDeleteResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = TableDeleteArguments.serializer(),
                    resultSerializer = TableDeleteResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ColumnAddTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnAddArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnAddArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnAddResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnAddResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ColumnAddArguments.serializer(),
                    resultSerializer = ColumnAddResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ColumnUpdateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnUpdateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnUpdateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnUpdateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnUpdateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ColumnUpdateArguments.serializer(),
                    resultSerializer = ColumnUpdateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ColumnRenameTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnRenameArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnRenameArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnRenameResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnRenameResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ColumnRenameArguments.serializer(),
                    resultSerializer = ColumnRenameResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ColumnReorderTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnReorderArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnReorderArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnReorderResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnReorderResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ColumnReorderArguments.serializer(),
                    resultSerializer = ColumnReorderResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ColumnDeleteTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnDeleteArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnDeleteArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ColumnDeleteResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ColumnDeleteResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ColumnDeleteArguments.serializer(),
                    resultSerializer = ColumnDeleteResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            IndexCreateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(IndexCreateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(IndexCreateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(IndexCreateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(IndexCreateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = IndexCreateArguments.serializer(),
                    resultSerializer = IndexCreateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            IndexRenameTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(IndexRenameArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(IndexRenameArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(IndexRenameResult.serializer().descriptor).encodeToJsonObject().applyDefaults(IndexRenameResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = IndexRenameArguments.serializer(),
                    resultSerializer = IndexRenameResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            IndexDeleteTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(IndexDeleteArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(IndexDeleteArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(IndexDeleteResult.serializer().descriptor).encodeToJsonObject().applyDefaults(IndexDeleteResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = IndexDeleteArguments.serializer(),
                    resultSerializer = IndexDeleteResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ConstraintCreateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ConstraintCreateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ConstraintCreateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ConstraintCreateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ConstraintCreateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ConstraintCreateArguments.serializer(),
                    resultSerializer = ConstraintCreateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ConstraintDeleteTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ConstraintDeleteArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ConstraintDeleteArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ConstraintDeleteResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ConstraintDeleteResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ConstraintDeleteArguments.serializer(),
                    resultSerializer = ConstraintDeleteResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ForeignKeyCreateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ForeignKeyCreateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ForeignKeyCreateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ForeignKeyCreateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ForeignKeyCreateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ForeignKeyCreateArguments.serializer(),
                    resultSerializer = ForeignKeyCreateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ForeignKeyUpdateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ForeignKeyUpdateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ForeignKeyUpdateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ForeignKeyUpdateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ForeignKeyUpdateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ForeignKeyUpdateArguments.serializer(),
                    resultSerializer = ForeignKeyUpdateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ForeignKeyDeleteTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ForeignKeyDeleteArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ForeignKeyDeleteArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ForeignKeyDeleteResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ForeignKeyDeleteResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ForeignKeyDeleteArguments.serializer(),
                    resultSerializer = ForeignKeyDeleteResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ForeignKeySuggestVirtualTool(connProvider).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ForeignKeySuggestVirtualArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ForeignKeySuggestVirtualArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ForeignKeySuggestVirtualResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ForeignKeySuggestVirtualResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ForeignKeySuggestVirtualArguments.serializer(),
                    resultSerializer = ForeignKeySuggestVirtualResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ObjectCreateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ObjectCreateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ObjectCreateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ObjectCreateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ObjectCreateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ObjectCreateArguments.serializer(),
                    resultSerializer = ObjectCreateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ObjectUpdateTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ObjectUpdateArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ObjectUpdateArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ObjectUpdateResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ObjectUpdateResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ObjectUpdateArguments.serializer(),
                    resultSerializer = ObjectUpdateResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ObjectDeleteTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ObjectDeleteArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ObjectDeleteArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ObjectDeleteResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ObjectDeleteResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ObjectDeleteArguments.serializer(),
                    resultSerializer = ObjectDeleteResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ModelCheckSilenceTool(connProvider, connPredicate, tagsLoader).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ModelCheckSilenceArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ModelCheckSilenceArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ModelCheckSilenceResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ModelCheckSilenceResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ModelCheckSilenceArguments.serializer(),
                    resultSerializer = ModelCheckSilenceResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            },
            ModelApplyDdlTool(connProvider, connPredicate).let { tool ->
                ToolDefinition.create(
                    name = tool.name,
                    description = tool.description,
                    inputSchema = SchemaGeneratorFactory.create().generateSchema(ModelApplyDdlArguments.serializer().descriptor).encodeToJsonObject().applyDefaults(ModelApplyDdlArguments.serializer()).shortenDefinitionNames(),
                    outputSchema = SchemaGeneratorFactory.create().generateSchema(ModelApplyDdlResult.serializer().descriptor).encodeToJsonObject().applyDefaults(ModelApplyDdlResult.serializer()),
                    timestampParamName = tool.timeout,
                    mode = tool.executorKind,
                    timing = when (tool) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    isDestructive = tool.isDestructive,
                    tags = tool.tags,
                    nativeOutputSchema = tool.area,
                    isReadOnly = tool.isReadOnly,
                    isIdempotent = tool.isIdempotent,
                    argsSerializer = ModelApplyDdlArguments.serializer(),
                    resultSerializer = ModelApplyDdlResult.serializer(),
                    invoker = ToolPermissionsMapper(tool) { it },
                    resolver = asAnswerable(tool)?.let { ToolPreviewAdapterA(it) { it } },
                    runner = Accumulator(tool) { it }
                )
            }
        )
    }
}
