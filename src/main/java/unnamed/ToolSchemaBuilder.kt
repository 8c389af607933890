/*
 * Builds the list of tool definitions that createToolSpecs hands out. Each of the fifteen entries
 * constructs one tool from the shared ToolHooks and derives JSON schemas for its argument and
 * result types from their kotlinx.serialization descriptors. It then packages the tool, its
 * serializers, a transform and three adapter objects into a ToolDefinition through
 * ToolDefinition.create. Every entry follows the same path: generate a schema, encode it to a
 * JsonObject, let JsonSchemaCodec fill in defaults from the serializer, and, for inputs only,
 * shorten definition names. The callback phase comes from the tool's runtime type. The builder
 * keeps no state of its own, so the hooks passed in are all that the entries share.
 */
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
import kotlinx.schema.json.encodeToJsonObject

/**
 * A singleton with no fields. createToolSpecs needs no setup or call order beforehand, and its
 * output depends only on the hooks it receives and the objects it calls.
 */
object ToolSchemaBuilder {
    /**
     * Returns a read-only list with one definition per run block, in source order, fifteen in all.
     * Anything that shows tools in order or picks one by position depends on that sequence. Each
     * call builds new tool instances and regenerates every schema, so two calls give two separate
     * sets of tools that share the same hooks.
     */
    fun createToolSpecs(hooks: ToolHooks): List<ToolDefinition> = listOf(
        run {
            // This entry needs only the store from the hooks. The tool is built first because its
            // name, description and flags are read off the instance in the create call below.
            val tool = ProjectListOpenTool(hooks.store)
            // The same transform reference goes into the executor, the reconstructOutput adapter
            // and the dispatch adapter. All three wrappers of this entry therefore combine the
            // tool with one shared transform.
            val transform = IdentityFunction
            // The input schema is built in four steps. The generator walks the argument
            // serializer's descriptor, the result is encoded to a JsonObject, applyDefaults fills
            // in defaults using that same serializer, and shortenDefinitionNames then rewrites the
            // definition names. The output schema stops after applyDefaults, so its definition
            // names stay as the generator produced them. Changing an argument or result class
            // changes its schema automatically, with no hand-written schema to update.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectListOpenArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectListOpenArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectListOpenResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectListOpenResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectListOpenArguments.Companion.serializer(),
                decodeOutput = ProjectListOpenResult.Companion.serializer(),
                executor = KeySetLookup(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { MappedEntryFinder(it, transform) },
                dispatch = ArgumentMappingEmitter(tool, transform)
            )
        }
,
        run {
            // Besides the store, this tool gets hooks.preferences, passed first. No other entry in
            // the list uses the preferences hook.
            val tool = ProjectListRecentTool(hooks.preferences, hooks.store)
            // This transform object appears in no other entry. Swapping it affects only the three
            // adapters built for this tool.
            val transform = IdentityMapperP
            // The when tests LateBindingSource before ProcessingToolDefinition. A tool that
            // implements both gets LATE, and a tool that implements neither falls through to
            // ON_RETURN. Reordering the branches would change the phase only for tools of both
            // types. The phase is fixed here from the instance's type, not from any flag on the
            // tool.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectListRecentArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectListRecentArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectListRecentResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectListRecentResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectListRecentArguments.Companion.serializer(),
                decodeOutput = ProjectListRecentResult.Companion.serializer(),
                executor = SetResultFunction(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ToolResultFunction(it, transform) },
                dispatch = ToolExecutorPipeline(tool, transform)
            )
        }
,
        run {
            // Like the first entry, this tool depends on the store alone.
            val tool = ProjectGetTool(hooks.store)
            // Another transform unique to this entry. It is passed unchanged to all three adapters
            // below.
            val transform = IdentityFunction8
            // reconstructOutput is null whenever AnswerCasts.asAnswerable returns null for this
            // tool, because ?.let then skips building the adapter. The executor and dispatch
            // adapters are built in every case, so only the reconstruct step is optional.
            // ValueMapper6 is used here and again in the migration export entry, each time wrapped
            // around a different tool.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectGetArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectGetArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectGetResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectGetResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectGetArguments.Companion.serializer(),
                decodeOutput = ProjectGetResult.Companion.serializer(),
                executor = KeySetMapper3(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueMapper6(it, transform) },
                dispatch = ArgumentMappingAccumulator(tool, transform)
            )
        }
,
        run {
            // This tool also receives only the store. It shares that dependency with the listing
            // and get tools above.
            val tool = ProjectUpdateTool(hooks.store)
            // The transform object is referenced as it stands, with no constructor call, so the
            // same reference is used each time the list is built.
            val transform = IdentityMapperB
            // decodeInput and decodeOutput reuse the very serializer classes that produced
            // inputSchema and outputSchema. This keeps the published shape and the decoded shape
            // in step. Pointing one of them at a different class would let the schema a client
            // sees drift away from what is actually decoded.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectUpdateArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectUpdateArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectUpdateResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectUpdateResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectUpdateArguments.Companion.serializer(),
                decodeOutput = ProjectUpdateResult.Companion.serializer(),
                executor = KeySetFunction(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueLookup(it, transform) },
                dispatch = ArgumentMappingTransformer(tool, transform)
            )
        }
,
        run {
            // Seven of the fifteen entries pass hooks.toolRunner to their tool, and this is the
            // first of them. Here it goes after the store.
            val tool = ProjectCreateTool(hooks.store, hooks.toolRunner)
            // A per-entry transform, used by nothing else in the list.
            val transform = IdentityMapperF
            // Only the input schema goes through shortenDefinitionNames. The two schemas of one
            // tool therefore do not pass through the same naming step, and anything that compares
            // definition names across input and output must allow for that.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectCreateArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectCreateArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectCreateResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectCreateResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectCreateArguments.Companion.serializer(),
                decodeOutput = ProjectCreateResult.Companion.serializer(),
                executor = KeySetProvider(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueFunction(it, transform) },
                dispatch = MappedBiDispatcher(tool, transform)
            )
        }
,
        run {
            // This tool takes four hooks in positional order: store, toolRunner, loadProject and
            // writeFile. The order has to follow the constructor's parameter list.
            val tool = ProjectOpenTool(hooks.store, hooks.toolRunner, hooks.loadProject, hooks.writeFile)
            // Used only by this entry. It reaches the executor, the reconstruct adapter and the
            // dispatch adapter alike.
            val transform = IdentityFunction7
            // The executor and dispatch adapters are always constructed with the tool itself.
            // reconstructOutput instead receives whatever asAnswerable returned, so it works on
            // that value rather than on the raw tool reference.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectOpenArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectOpenArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectOpenResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectOpenResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectOpenArguments.Companion.serializer(),
                decodeOutput = ProjectOpenResult.Companion.serializer(),
                executor = MappedSetSelector(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { MappedItemResolver(it, transform) },
                dispatch = MappedBiRouter(tool, transform)
            )
        }
,
        run {
            // Takes the store and toolRunner, the same pair of hooks as the create entry.
            val tool = ProjectConvertTool(hooks.store, hooks.toolRunner)
            // The transform for this entry only. It is referenced without a constructor call, so
            // every build reuses the same reference.
            val transform = PassThroughFunction3
            // Every argument of create is named, so the order inside the call does not matter. The
            // ToolDefinition must stay the last expression of its run block, though, because that
            // value is what listOf receives for this position.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectConvertArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectConvertArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectConvertResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectConvertResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectConvertArguments.Companion.serializer(),
                decodeOutput = ProjectConvertResult.Companion.serializer(),
                executor = MappedSetLookup(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { MappedResultLookup(it, transform) },
                dispatch = MappedBiHandler(tool, transform)
            )
        }
,
        run {
            // This tool takes five hooks, more than any other entry: store, toolRunner,
            // openPreset, mapSchema and syncPair. They are positional, so they must stay in the
            // constructor's order.
            val tool = ProjectCompareOpenTool(hooks.store, hooks.toolRunner, hooks.openPreset, hooks.mapSchema, hooks.syncPair)
            // A transform found in no other entry, shared by this entry's three adapters.
            val transform = ReturnArgFunction
            // The result type here is ProjectCompareOpenResult rather than the DialogOpenedResult
            // used by the four entries that follow. Its output schema and decoder therefore change
            // independently of theirs.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectCompareOpenArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectCompareOpenArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectCompareOpenResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectCompareOpenResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectCompareOpenArguments.Companion.serializer(),
                decodeOutput = ProjectCompareOpenResult.Companion.serializer(),
                executor = MappedSetFetcher(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { MappedCatalogResolver(it, transform) },
                dispatch = MappedBiForwarder(tool, transform)
            )
        }
,
        run {
            // Takes store, toolRunner and openPanel. This is the first of four entries whose
            // result is DialogOpenedResult.
            val tool = GitOpenTool(hooks.store, hooks.toolRunner, hooks.openPanel)
            // Used by this entry alone and handed to all three adapters.
            val transform = SelfFunction
            // The DialogOpenedResult serializer feeds outputSchema and decodeOutput for four
            // entries. Changing that class changes the output schema and decoding of all four at
            // once.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(GitOpenArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        GitOpenArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(DialogOpenedResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    DialogOpenedResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = GitOpenArguments.Companion.serializer(),
                decodeOutput = DialogOpenedResult.Companion.serializer(),
                executor = MappedSetReader(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { MappedEntryResolver(it, transform) },
                dispatch = ArgumentMappingCollector(tool, transform)
            )
        }
,
        run {
            // Takes the store and hooks.openValidator but not toolRunner. It is one of the few
            // hook-using entries that skip the runner.
            val tool = MigrationExportTool(hooks.store, hooks.openValidator)
            // The same IdentityFunction reference as the first entry. One transform object can
            // serve several tools, so a change to it affects both entries.
            val transform = IdentityFunction
            // ValueMapper6 is reused from the project get entry. The executor and dispatch
            // adapters, however, are classes that appear nowhere else, so only the reconstruct
            // step is shared between the two tools.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(MigrationExportOpenArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        MigrationExportOpenArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(DialogOpenedResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    DialogOpenedResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = MigrationExportOpenArguments.Companion.serializer(),
                decodeOutput = DialogOpenedResult.Companion.serializer(),
                executor = KeySetExtractor(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueMapper6(it, transform) },
                dispatch = ArgumentMappingSink(tool, transform)
            )
        }
,
        run {
            // Takes store, toolRunner and openTable. It is the third of the four entries that
            // report DialogOpenedResult.
            val tool = DataLoaderOpenTool(hooks.store, hooks.toolRunner, hooks.openTable)
            // A transform unique to this entry, passed unchanged to the three adapters.
            val transform = IdentityMapperG
            // The input schema comes from DataLoaderOpenArguments while the output schema is the
            // shared DialogOpenedResult. Input handling is specific to this tool even though its
            // result shape is common.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(DataLoaderOpenArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        DataLoaderOpenArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(DialogOpenedResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    DialogOpenedResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = DataLoaderOpenArguments.Companion.serializer(),
                decodeOutput = DialogOpenedResult.Companion.serializer(),
                executor = KeySetSelector(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueSelector(it, transform) },
                dispatch = ArgumentMappingReducer(tool, transform)
            )
        }
,
        run {
            // Takes the store and hooks.openDesigner, again without toolRunner.
            val tool = PermissionPlanOpenTool(hooks.store, hooks.openDesigner)
            // Used only here. It goes to the executor, the reconstruct adapter and the dispatch
            // adapter together.
            val transform = IdentityMapperK
            // The name and description come straight from the tool, so the identity callers see is
            // set in the tool class, not in this builder. The builder does not check names against
            // one another, so two tools reporting the same name would both be listed.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(PermissionPlanOpenArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        PermissionPlanOpenArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(DialogOpenedResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    DialogOpenedResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = PermissionPlanOpenArguments.Companion.serializer(),
                decodeOutput = DialogOpenedResult.Companion.serializer(),
                executor = KeySetProjector(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueProjector(it, transform) },
                dispatch = ArgumentMappingConsumer(tool, transform)
            )
        }
,
        run {
            // Takes store, toolRunner and hooks.findings. This is the last entry that draws on the
            // hooks at all.
            val tool = ProjectSaveTool(hooks.store, hooks.toolRunner, hooks.findings)
            // A per-entry transform shared by this entry's three adapters.
            val transform = IdentityMapperO
            // asAnswerable runs once, while this definition is created. Whether reconstructOutput
            // exists is then fixed for this definition and is not checked again on each call of
            // the tool.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(ProjectSaveArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        ProjectSaveArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(ProjectSaveResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    ProjectSaveResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = ProjectSaveArguments.Companion.serializer(),
                decodeOutput = ProjectSaveResult.Companion.serializer(),
                executor = KeySetMapper(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueResolver2(it, transform) },
                dispatch = ArgumentMappingHandler(tool, transform)
            )
        }
,
        run {
            // Built with no arguments and no hooks, so this tool's behaviour does not depend on
            // the store or any other hook given to createToolSpecs.
            val tool = DbmsListTool()
            // A transform that no other entry uses.
            val transform = IdentityMapperT
            // The list tool uses the same schema pipeline as the project tools, so its JSON input
            // and output are generated from DbmsListArguments and DbmsListResult, not from the
            // hooks.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(DbmsListArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        DbmsListArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(DbmsListResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    DbmsListResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = DbmsListArguments.Companion.serializer(),
                decodeOutput = DbmsListResult.Companion.serializer(),
                executor = KeySetResolver(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueExtractor2(it, transform) },
                dispatch = ArgumentMappingProcessor(tool, transform)
            )
        }
,
        run {
            // The last entry is also built with no hooks, which makes the two DBMS entries the
            // only ones independent of the ToolHooks passed in.
            val tool = DbmsListDataTypesTool()
            // Used only by this final entry and shared by its three adapters.
            val transform = IdentityMapperX
            // The final element of listOf, so it sits at the end of the returned list. An entry
            // added after it would shift nothing before it.
            ToolDefinition.create(
                name = tool.name,
                description = tool.description,
                inputSchema = JsonSchemaCodec.shortenDefinitionNames(
                    JsonSchemaCodec.applyDefaults(
                        SchemaGeneratorFactory.generator.generateSchema(DbmsListDataTypesArguments.Companion.serializer().descriptor).encodeToJsonObject(),
                        DbmsListDataTypesArguments.Companion.serializer()
                    )
                ),
                outputSchema = JsonSchemaCodec.applyDefaults(
                    SchemaGeneratorFactory.generator.generateSchema(DbmsListDataTypesResult.Companion.serializer().descriptor).encodeToJsonObject(),
                    DbmsListDataTypesResult.Companion.serializer()
                ),
                read = tool.timeout,
                write = tool.executorKind,
                phase = when (tool) {
                    is LateBindingSource -> CallbackPhase.LATE
                    is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
                    else -> CallbackPhase.ON_RETURN
                },
                isReadOnly2 = tool.isDestructive,
                strict = tool.tags,
                isDestructive2 = tool.area,
                isIdempotent2 = tool.isReadOnly,
                normalize = tool.isIdempotent,
                decodeInput = DbmsListDataTypesArguments.Companion.serializer(),
                decodeOutput = DbmsListDataTypesResult.Companion.serializer(),
                executor = KeySetCollector(tool, transform),
                reconstructOutput = AnswerCasts.asAnswerable(tool)?.let { ValueProvider(it, transform) },
                dispatch = ToolExecutorChain(tool, transform)
            )
        }
)
}
