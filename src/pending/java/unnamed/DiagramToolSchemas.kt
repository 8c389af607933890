package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsResult
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameResult
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateResult
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeResult
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramListArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramListResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramOpenArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramOpenResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateResult

import kotlinx.schema.json.encodeToJsonObject

/**
 * Every tool here is registered with the same steps. The tool instance is bound to model.model and
 * supplies its own name, description, flags, tags and area. The matching Arguments and Result
 * serializers produce the schemas and also decode and encode the calls. The handler, the optional
 * answer handler and the executor all share one Transform singleton per tool.
 */
object DiagramToolSchemas {

    /** Builds the diagram tools, each with its generated argument and result schemas.  */
    fun buildToolSchemas(model: ModelKeyHolder): List<RegisteredTool> {
        // Capacity 25 matches the number of tools registered below, so the list never grows while
        // being filled. Adjust it when a tool is added or removed; a wrong value costs only a
        // resize, not correctness.
        val out: MutableList<RegisteredTool> = ArrayList(25)

        // Hook timing is chosen by checking Listener before ProcessingToolDefinition, so a tool
        // that implements both gets LATE, not EARLY. A tool that implements neither gets
        // ON_RETURN. The same order is repeated in every block below.
        val diagramList: ToolDefinition =
            DiagramListTool(model.model)
        // Only the argument schema is passed through shortenDefinitionNames; the result schema
        // keeps its generated definition names. Both schemas are generated from the same
        // serializer that is later passed for decoding and encoding, so schema and runtime shape
        // stay in step only while these pairs match.
        out.add(
            RegisteredTool.create(
                diagramList.getName(),
                diagramList.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramListArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramListArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramListResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramListResult.serializer()
                ),
                diagramList.getTimestamp(),
                diagramList.getMode(),
                if (diagramList is Listener)
                    CallbackPhase.LATE
                else if (diagramList is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramList.isDestructive(),
                diagramList.getTags(),
                diagramList.getArea(),
                diagramList.isReadOnly(),
                diagramList.isIdempotent(),
                DiagramListArguments.serializer(),
                DiagramListResult.serializer(),
                DiagramListHandler(
                    diagramList, DiagramListTransform.INSTANCE
                ),
                answerableOf(diagramList)?.let {
                    // The answer handler is built only when answerableOf returns a non-null value
                    // for the tool; otherwise RegisteredTool.create receives null in that
                    // position.
                    DiagramListAnswerHandler(it, DiagramListTransform.INSTANCE)
                },
                DiagramListExecutor(
                    diagramList, DiagramListTransform.INSTANCE
                )
            )
        )

        // Same registration steps as the list tool; handler, answer handler and executor share
        // DiagramGetTransform.INSTANCE.
        val diagramGet: ToolDefinition =
            DiagramGetTool(model.model)
        out.add(
            RegisteredTool.create(
                diagramGet.getName(),
                diagramGet.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramGetArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramGetArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramGetResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramGetResult.serializer()
                ),
                diagramGet.getTimestamp(),
                diagramGet.getMode(),
                if (diagramGet is Listener)
                    CallbackPhase.LATE
                else if (diagramGet is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramGet.isDestructive(),
                diagramGet.getTags(),
                diagramGet.getArea(),
                diagramGet.isReadOnly(),
                diagramGet.isIdempotent(),
                DiagramGetArguments.serializer(),
                DiagramGetResult.serializer(),
                DiagramGetHandler(diagramGet, DiagramGetTransform.INSTANCE),
                answerableOf(diagramGet)?.let { DiagramGetAnswerHandler(it, DiagramGetTransform.INSTANCE) },
                DiagramGetExecutor(diagramGet, DiagramGetTransform.INSTANCE)
            )
        )

        // Same steps; the result schema comes from DiagramCreateResult.
        val diagramCreate: ToolDefinition =
            DiagramCreateTool(model.model)
        out.add(
            RegisteredTool.create(
                diagramCreate.getName(),
                diagramCreate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramCreateArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramCreateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramCreateResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramCreateResult.serializer()
                ),
                diagramCreate.getTimestamp(),
                diagramCreate.getMode(),
                if (diagramCreate is Listener)
                    CallbackPhase.LATE
                else if (diagramCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramCreate.isDestructive(),
                diagramCreate.getTags(),
                diagramCreate.getArea(),
                diagramCreate.isReadOnly(),
                diagramCreate.isIdempotent(),
                DiagramCreateArguments.serializer(),
                DiagramCreateResult.serializer(),
                DiagramCreateHandler(
                    diagramCreate, DiagramCreateTransform.INSTANCE
                ),
                answerableOf(diagramCreate)?.let {
                    DiagramCreateAnswerHandler(it, DiagramCreateTransform.INSTANCE)
                },
                DiagramCreateExecutor(
                    diagramCreate, DiagramCreateTransform.INSTANCE
                )
            )
        )

        // Same steps, with DiagramUpdateTransform shared by all three handlers.
        val diagramUpdate: ToolDefinition =
            DiagramUpdateTool(model.model)
        out.add(
            RegisteredTool.create(
                diagramUpdate.getName(),
                diagramUpdate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramUpdateArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramUpdateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramUpdateResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramUpdateResult.serializer()
                ),
                diagramUpdate.getTimestamp(),
                diagramUpdate.getMode(),
                if (diagramUpdate is Listener)
                    CallbackPhase.LATE
                else if (diagramUpdate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramUpdate.isDestructive(),
                diagramUpdate.getTags(),
                diagramUpdate.getArea(),
                diagramUpdate.isReadOnly(),
                diagramUpdate.isIdempotent(),
                DiagramUpdateArguments.serializer(),
                DiagramUpdateResult.serializer(),
                DiagramUpdateHandler(diagramUpdate, DiagramUpdateTransform.INSTANCE),
                answerableOf(diagramUpdate)?.let {
                    DiagramUpdateAnswerHandler(it, DiagramUpdateTransform.INSTANCE)
                },
                DiagramUpdateExecutor(diagramUpdate, DiagramUpdateTransform.INSTANCE)
            )
        )

        // Same steps for duplication, using DiagramDuplicateArguments and DiagramDuplicateResult.
        val diagramDuplicate: ToolDefinition =
            DiagramDuplicateTool(model.model)
        out.add(
            RegisteredTool.create(
                diagramDuplicate.getName(),
                diagramDuplicate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramDuplicateArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramDuplicateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramDuplicateResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramDuplicateResult.serializer()
                ),
                diagramDuplicate.getTimestamp(),
                diagramDuplicate.getMode(),
                if (diagramDuplicate is Listener)
                    CallbackPhase.LATE
                else if (diagramDuplicate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramDuplicate.isDestructive(),
                diagramDuplicate.getTags(),
                diagramDuplicate.getArea(),
                diagramDuplicate.isReadOnly(),
                diagramDuplicate.isIdempotent(),
                DiagramDuplicateArguments.serializer(),
                DiagramDuplicateResult.serializer(),
                DiagramDuplicateHandler(
                    diagramDuplicate, DiagramDuplicateTransform.INSTANCE
                ),
                answerableOf(diagramDuplicate)?.let {
                    DiagramDuplicateAnswerHandler(it, DiagramDuplicateTransform.INSTANCE)
                },
                DiagramDuplicateExecutor(
                    diagramDuplicate, DiagramDuplicateTransform.INSTANCE
                )
            )
        )

        // Same steps; destructive and idempotent flags come from the tool itself, not from this
        // registration.
        val diagramDelete: ToolDefinition =
            DiagramDeleteTool(model.model)
        out.add(
            RegisteredTool.create(
                diagramDelete.getName(),
                diagramDelete.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramDeleteArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramDeleteArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramDeleteResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramDeleteResult.serializer()
                ),
                diagramDelete.getTimestamp(),
                diagramDelete.getMode(),
                if (diagramDelete is Listener)
                    CallbackPhase.LATE
                else if (diagramDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramDelete.isDestructive(),
                diagramDelete.getTags(),
                diagramDelete.getArea(),
                diagramDelete.isReadOnly(),
                diagramDelete.isIdempotent(),
                DiagramDeleteArguments.serializer(),
                DiagramDeleteResult.serializer(),
                DiagramDeleteHandler(diagramDelete, DiagramDeleteTransform.INSTANCE),
                answerableOf(diagramDelete)?.let {
                    DiagramDeleteAnswerHandler(it, DiagramDeleteTransform.INSTANCE)
                },
                DiagramDeleteExecutor(diagramDelete, DiagramDeleteTransform.INSTANCE)
            )
        )

        // Unlike the other diagram tools, this one is also given model.keySupplier from the
        // holder.
        val folderCreate: ToolDefinition =
            DiagramFolderCreateTool(model.model, model.keySupplier)
        out.add(
            RegisteredTool.create(
                folderCreate.getName(),
                folderCreate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramFolderCreateArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramFolderCreateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramFolderCreateResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramFolderCreateResult.serializer()
                ),
                folderCreate.getTimestamp(),
                folderCreate.getMode(),
                if (folderCreate is Listener)
                    CallbackPhase.LATE
                else if (folderCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                folderCreate.isDestructive(),
                folderCreate.getTags(),
                folderCreate.getArea(),
                folderCreate.isReadOnly(),
                folderCreate.isIdempotent(),
                DiagramFolderCreateArguments.serializer(),
                DiagramFolderCreateResult.serializer(),
                DiagramFolderCreateHandler(
                    folderCreate, DiagramFolderCreateTransform.INSTANCE
                ),
                answerableOf(folderCreate)?.let {
                    DiagramFolderCreateAnswerHandler(it, DiagramFolderCreateTransform.INSTANCE)
                },
                DiagramFolderCreateExecutor(folderCreate, DiagramFolderCreateTransform.INSTANCE)
            )
        )

        // Folder rename and delete take only the model, unlike folder create.
        val folderRename: ToolDefinition =
            DiagramFolderRenameTool(model.model)
        out.add(
            RegisteredTool.create(
                folderRename.getName(),
                folderRename.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramFolderRenameArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramFolderRenameArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramFolderRenameResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramFolderRenameResult.serializer()
                ),
                folderRename.getTimestamp(),
                folderRename.getMode(),
                if (folderRename is Listener)
                    CallbackPhase.LATE
                else if (folderRename is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                folderRename.isDestructive(),
                folderRename.getTags(),
                folderRename.getArea(),
                folderRename.isReadOnly(),
                folderRename.isIdempotent(),
                DiagramFolderRenameArguments.serializer(),
                DiagramFolderRenameResult.serializer(),
                DiagramFolderRenameHandler(folderRename, DiagramFolderRenameTransform.INSTANCE),
                answerableOf(folderRename)?.let {
                    DiagramFolderRenameAnswerHandler(it, DiagramFolderRenameTransform.INSTANCE)
                },
                DiagramFolderRenameExecutor(folderRename, DiagramFolderRenameTransform.INSTANCE)
            )
        )

        // Same steps, with DiagramFolderDeleteTransform shared by all three handlers.
        val folderDelete: ToolDefinition =
            DiagramFolderDeleteTool(model.model)
        out.add(
            RegisteredTool.create(
                folderDelete.getName(),
                folderDelete.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramFolderDeleteArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramFolderDeleteArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramFolderDeleteResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramFolderDeleteResult.serializer()
                ),
                folderDelete.getTimestamp(),
                folderDelete.getMode(),
                if (folderDelete is Listener)
                    CallbackPhase.LATE
                else if (folderDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                folderDelete.isDestructive(),
                folderDelete.getTags(),
                folderDelete.getArea(),
                folderDelete.isReadOnly(),
                folderDelete.isIdempotent(),
                DiagramFolderDeleteArguments.serializer(),
                DiagramFolderDeleteResult.serializer(),
                DiagramFolderDeleteHandler(folderDelete, DiagramFolderDeleteTransform.INSTANCE),
                answerableOf(folderDelete)?.let {
                    DiagramFolderDeleteAnswerHandler(it, DiagramFolderDeleteTransform.INSTANCE)
                },
                DiagramFolderDeleteExecutor(folderDelete, DiagramFolderDeleteTransform.INSTANCE)
            )
        )

        // Same steps for adding tables to a diagram.
        val addTables: ToolDefinition =
            DiagramAddTablesTool(model.model)
        out.add(
            RegisteredTool.create(
                addTables.getName(),
                addTables.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramAddTablesArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramAddTablesArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramAddTablesResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramAddTablesResult.serializer()
                ),
                addTables.getTimestamp(),
                addTables.getMode(),
                if (addTables is Listener)
                    CallbackPhase.LATE
                else if (addTables is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                addTables.isDestructive(),
                addTables.getTags(),
                addTables.getArea(),
                addTables.isReadOnly(),
                addTables.isIdempotent(),
                DiagramAddTablesArguments.serializer(),
                DiagramAddTablesResult.serializer(),
                DiagramAddTablesHandler(addTables, DiagramAddTablesTransform.INSTANCE),
                answerableOf(addTables)?.let {
                    DiagramAddTablesAnswerHandler(it, DiagramAddTablesTransform.INSTANCE)
                },
                DiagramAddTablesExecutor(addTables, DiagramAddTablesTransform.INSTANCE)
            )
        )

        // Same steps for removing tables, with their own argument and result types.
        val removeTables: ToolDefinition =
            DiagramRemoveTablesTool(model.model)
        out.add(
            RegisteredTool.create(
                removeTables.getName(),
                removeTables.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramRemoveTablesArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramRemoveTablesArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramRemoveTablesResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramRemoveTablesResult.serializer()
                ),
                removeTables.getTimestamp(),
                removeTables.getMode(),
                if (removeTables is Listener)
                    CallbackPhase.LATE
                else if (removeTables is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                removeTables.isDestructive(),
                removeTables.getTags(),
                removeTables.getArea(),
                removeTables.isReadOnly(),
                removeTables.isIdempotent(),
                DiagramRemoveTablesArguments.serializer(),
                DiagramRemoveTablesResult.serializer(),
                DiagramRemoveTablesHandler(removeTables, DiagramRemoveTablesTransform.INSTANCE),
                answerableOf(removeTables)?.let {
                    DiagramRemoveTablesAnswerHandler(it, DiagramRemoveTablesTransform.INSTANCE)
                },
                DiagramRemoveTablesExecutor(removeTables, DiagramRemoveTablesTransform.INSTANCE)
            )
        )

        // Same steps for moving items.
        val moveItems: ToolDefinition =
            DiagramMoveItemsTool(model.model)
        out.add(
            RegisteredTool.create(
                moveItems.getName(),
                moveItems.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramMoveItemsArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramMoveItemsArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramMoveItemsResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramMoveItemsResult.serializer()
                ),
                moveItems.getTimestamp(),
                moveItems.getMode(),
                if (moveItems is Listener)
                    CallbackPhase.LATE
                else if (moveItems is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                moveItems.isDestructive(),
                moveItems.getTags(),
                moveItems.getArea(),
                moveItems.isReadOnly(),
                moveItems.isIdempotent(),
                DiagramMoveItemsArguments.serializer(),
                DiagramMoveItemsResult.serializer(),
                DiagramMoveItemsHandler(moveItems, DiagramMoveItemsTransform.INSTANCE),
                answerableOf(moveItems)?.let {
                    DiagramMoveItemsAnswerHandler(it, DiagramMoveItemsTransform.INSTANCE)
                },
                DiagramMoveItemsExecutor(moveItems, DiagramMoveItemsTransform.INSTANCE)
            )
        )

        // Same steps for automatic arrangement.
        val autoArrange: ToolDefinition =
            DiagramAutoArrangeTool(model.model)
        out.add(
            RegisteredTool.create(
                autoArrange.getName(),
                autoArrange.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramAutoArrangeArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramAutoArrangeArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramAutoArrangeResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramAutoArrangeResult.serializer()
                ),
                autoArrange.getTimestamp(),
                autoArrange.getMode(),
                if (autoArrange is Listener)
                    CallbackPhase.LATE
                else if (autoArrange is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                autoArrange.isDestructive(),
                autoArrange.getTags(),
                autoArrange.getArea(),
                autoArrange.isReadOnly(),
                autoArrange.isIdempotent(),
                DiagramAutoArrangeArguments.serializer(),
                DiagramAutoArrangeResult.serializer(),
                DiagramAutoArrangeHandler(autoArrange, DiagramAutoArrangeTransform.INSTANCE),
                answerableOf(autoArrange)?.let {
                    DiagramAutoArrangeAnswerHandler(it, DiagramAutoArrangeTransform.INSTANCE)
                },
                DiagramAutoArrangeExecutor(autoArrange, DiagramAutoArrangeTransform.INSTANCE)
            )
        )

        // Same steps for setting colors.
        val setColors: ToolDefinition =
            DiagramSetColorsTool(model.model)
        out.add(
            RegisteredTool.create(
                setColors.getName(),
                setColors.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramSetColorsArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramSetColorsArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramSetColorsResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramSetColorsResult.serializer()
                ),
                setColors.getTimestamp(),
                setColors.getMode(),
                if (setColors is Listener)
                    CallbackPhase.LATE
                else if (setColors is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                setColors.isDestructive(),
                setColors.getTags(),
                setColors.getArea(),
                setColors.isReadOnly(),
                setColors.isIdempotent(),
                DiagramSetColorsArguments.serializer(),
                DiagramSetColorsResult.serializer(),
                DiagramSetColorsHandler(setColors, DiagramSetColorsTransform.INSTANCE),
                answerableOf(setColors)?.let {
                    DiagramSetColorsAnswerHandler(it, DiagramSetColorsTransform.INSTANCE)
                },
                DiagramSetColorsExecutor(setColors, DiagramSetColorsTransform.INSTANCE)
            )
        )

        // This tool is constructed with GroupCreateHook.INSTANCE in addition to the model. The
        // group update and delete tools take only the model.
        val groupCreate: ToolDefinition =
            DiagramGroupCreatorTool(model.model, GroupCreateHook.INSTANCE)
        out.add(
            RegisteredTool.create(
                groupCreate.getName(),
                groupCreate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(GroupCreateArguments.serializer().descriptor).encodeToJsonObject(),
                        GroupCreateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(GroupCreateResult.serializer().descriptor).encodeToJsonObject(),
                    GroupCreateResult.serializer()
                ),
                groupCreate.getTimestamp(),
                groupCreate.getMode(),
                if (groupCreate is Listener)
                    CallbackPhase.LATE
                else if (groupCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                groupCreate.isDestructive(),
                groupCreate.getTags(),
                groupCreate.getArea(),
                groupCreate.isReadOnly(),
                groupCreate.isIdempotent(),
                GroupCreateArguments.serializer(),
                GroupCreateResult.serializer(),
                GroupCreateHandler(groupCreate, GroupCreateTransform.INSTANCE),
                answerableOf(groupCreate)?.let {
                    GroupCreateAnswerHandler(it, GroupCreateTransform.INSTANCE)
                },
                GroupCreateExecutor(groupCreate, GroupCreateTransform.INSTANCE)
            )
        )

        // Same steps; built from the model alone.
        val groupUpdate: ToolDefinition =
            GroupUpdateTool(model.model)
        out.add(
            RegisteredTool.create(
                groupUpdate.getName(),
                groupUpdate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(GroupUpdateArguments.serializer().descriptor).encodeToJsonObject(),
                        GroupUpdateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(GroupUpdateResult.serializer().descriptor).encodeToJsonObject(),
                    GroupUpdateResult.serializer()
                ),
                groupUpdate.getTimestamp(),
                groupUpdate.getMode(),
                if (groupUpdate is Listener)
                    CallbackPhase.LATE
                else if (groupUpdate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                groupUpdate.isDestructive(),
                groupUpdate.getTags(),
                groupUpdate.getArea(),
                groupUpdate.isReadOnly(),
                groupUpdate.isIdempotent(),
                GroupUpdateArguments.serializer(),
                GroupUpdateResult.serializer(),
                GroupUpdateHandler(groupUpdate, GroupUpdateTransform.INSTANCE),
                answerableOf(groupUpdate)?.let {
                    GroupUpdateAnswerHandler(it, GroupUpdateTransform.INSTANCE)
                },
                GroupUpdateExecutor(groupUpdate, GroupUpdateTransform.INSTANCE)
            )
        )

        // Same steps; built from the model alone.
        val groupDelete: ToolDefinition =
            GroupDeleteTool(model.model)
        out.add(
            RegisteredTool.create(
                groupDelete.getName(),
                groupDelete.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(GroupDeleteArguments.serializer().descriptor).encodeToJsonObject(),
                        GroupDeleteArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(GroupDeleteResult.serializer().descriptor).encodeToJsonObject(),
                    GroupDeleteResult.serializer()
                ),
                groupDelete.getTimestamp(),
                groupDelete.getMode(),
                if (groupDelete is Listener)
                    CallbackPhase.LATE
                else if (groupDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                groupDelete.isDestructive(),
                groupDelete.getTags(),
                groupDelete.getArea(),
                groupDelete.isReadOnly(),
                groupDelete.isIdempotent(),
                GroupDeleteArguments.serializer(),
                GroupDeleteResult.serializer(),
                GroupDeleteHandler(groupDelete, GroupDeleteTransform.INSTANCE),
                answerableOf(groupDelete)?.let {
                    GroupDeleteAnswerHandler(it, GroupDeleteTransform.INSTANCE)
                },
                GroupDeleteExecutor(groupDelete, GroupDeleteTransform.INSTANCE)
            )
        )

        // Receives model.context and CalloutAttacher.INSTANCE. The update tool below takes only
        // the context, and delete takes neither.
        val calloutCreate: ToolDefinition =
            CalloutCreateTool(model.model, model.context, CalloutAttacher.INSTANCE)
        out.add(
            RegisteredTool.create(
                calloutCreate.getName(),
                calloutCreate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(CalloutCreateArguments.serializer().descriptor).encodeToJsonObject(),
                        CalloutCreateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(CalloutCreateResult.serializer().descriptor).encodeToJsonObject(),
                    CalloutCreateResult.serializer()
                ),
                calloutCreate.getTimestamp(),
                calloutCreate.getMode(),
                if (calloutCreate is Listener)
                    CallbackPhase.LATE
                else if (calloutCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                calloutCreate.isDestructive(),
                calloutCreate.getTags(),
                calloutCreate.getArea(),
                calloutCreate.isReadOnly(),
                calloutCreate.isIdempotent(),
                CalloutCreateArguments.serializer(),
                CalloutCreateResult.serializer(),
                CalloutCreateHandler(calloutCreate, CalloutCreateTransform.INSTANCE),
                answerableOf(calloutCreate)?.let {
                    CalloutCreateAnswerHandler(it, CalloutCreateTransform.INSTANCE)
                },
                CalloutCreateExecutor(
                    calloutCreate, CalloutCreateTransform.INSTANCE
                )
            )
        )

        // Takes model.context like the create tool, but no attacher.
        val calloutUpdate: ToolDefinition =
            CalloutUpdateTool(model.model, model.context)
        out.add(
            RegisteredTool.create(
                calloutUpdate.getName(),
                calloutUpdate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(CalloutUpdateArguments.serializer().descriptor).encodeToJsonObject(),
                        CalloutUpdateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(CalloutUpdateResult.serializer().descriptor).encodeToJsonObject(),
                    CalloutUpdateResult.serializer()
                ),
                calloutUpdate.getTimestamp(),
                calloutUpdate.getMode(),
                if (calloutUpdate is Listener)
                    CallbackPhase.LATE
                else if (calloutUpdate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                calloutUpdate.isDestructive(),
                calloutUpdate.getTags(),
                calloutUpdate.getArea(),
                calloutUpdate.isReadOnly(),
                calloutUpdate.isIdempotent(),
                CalloutUpdateArguments.serializer(),
                CalloutUpdateResult.serializer(),
                CalloutUpdateHandler(calloutUpdate, CalloutUpdateTransform.INSTANCE),
                answerableOf(calloutUpdate)?.let {
                    CalloutUpdateAnswerHandler(it, CalloutUpdateTransform.INSTANCE)
                },
                CalloutUpdateExecutor(calloutUpdate, CalloutUpdateTransform.INSTANCE)
            )
        )

        // Same steps; built from the model alone.
        val calloutDelete: ToolDefinition =
            CalloutDeleteTool(model.model)
        out.add(
            RegisteredTool.create(
                calloutDelete.getName(),
                calloutDelete.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(CalloutDeleteArguments.serializer().descriptor).encodeToJsonObject(),
                        CalloutDeleteArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(CalloutDeleteResult.serializer().descriptor).encodeToJsonObject(),
                    CalloutDeleteResult.serializer()
                ),
                calloutDelete.getTimestamp(),
                calloutDelete.getMode(),
                if (calloutDelete is Listener)
                    CallbackPhase.LATE
                else if (calloutDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                calloutDelete.isDestructive(),
                calloutDelete.getTags(),
                calloutDelete.getArea(),
                calloutDelete.isReadOnly(),
                calloutDelete.isIdempotent(),
                CalloutDeleteArguments.serializer(),
                CalloutDeleteResult.serializer(),
                CalloutDeleteHandler(calloutDelete, CalloutDeleteTransform.INSTANCE),
                answerableOf(calloutDelete)?.let {
                    CalloutDeleteAnswerHandler(it, CalloutDeleteTransform.INSTANCE)
                },
                CalloutDeleteExecutor(calloutDelete, CalloutDeleteTransform.INSTANCE)
            )
        )

        // Create and update share ShapeResult as their result type, so a change to ShapeResult
        // alters the result schema of both tools.
        val shapeCreate: ToolDefinition =
            ShapeCreateTool(model.model)
        out.add(
            RegisteredTool.create(
                shapeCreate.getName(),
                shapeCreate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(ShapeCreateArguments.serializer().descriptor).encodeToJsonObject(),
                        ShapeCreateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(ShapeResult.serializer().descriptor).encodeToJsonObject(),
                    ShapeResult.serializer()
                ),
                shapeCreate.getTimestamp(),
                shapeCreate.getMode(),
                if (shapeCreate is Listener)
                    CallbackPhase.LATE
                else if (shapeCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                shapeCreate.isDestructive(),
                shapeCreate.getTags(),
                shapeCreate.getArea(),
                shapeCreate.isReadOnly(),
                shapeCreate.isIdempotent(),
                ShapeCreateArguments.serializer(),
                ShapeResult.serializer(),
                ShapeCreateHandler(shapeCreate, ShapeCreateTransform.INSTANCE),
                answerableOf(shapeCreate)?.let {
                    ShapeCreateAnswerHandler(it, ShapeCreateTransform.INSTANCE)
                },
                ShapeCreateExecutor(shapeCreate, ShapeCreateTransform.INSTANCE)
            )
        )

        // Shares ShapeResult with the create tool above; delete uses its own ShapeDeleteResult.
        val shapeUpdate: ToolDefinition =
            ShapeUpdateTool(model.model)
        out.add(
            RegisteredTool.create(
                shapeUpdate.getName(),
                shapeUpdate.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(ShapeUpdateArguments.serializer().descriptor).encodeToJsonObject(),
                        ShapeUpdateArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(ShapeResult.serializer().descriptor).encodeToJsonObject(),
                    ShapeResult.serializer()
                ),
                shapeUpdate.getTimestamp(),
                shapeUpdate.getMode(),
                if (shapeUpdate is Listener)
                    CallbackPhase.LATE
                else if (shapeUpdate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                shapeUpdate.isDestructive(),
                shapeUpdate.getTags(),
                shapeUpdate.getArea(),
                shapeUpdate.isReadOnly(),
                shapeUpdate.isIdempotent(),
                ShapeUpdateArguments.serializer(),
                ShapeResult.serializer(),
                ShapeUpdateHandler(shapeUpdate, ShapeUpdateTransform.INSTANCE),
                answerableOf(shapeUpdate)?.let {
                    ShapeUpdateAnswerHandler(it, ShapeUpdateTransform.INSTANCE)
                },
                ShapeUpdateExecutor(shapeUpdate, ShapeUpdateTransform.INSTANCE)
            )
        )

        // Uses ShapeDeleteResult rather than the shared ShapeResult.
        val shapeDelete: ToolDefinition =
            ShapeDeleteTool(model.model)
        out.add(
            RegisteredTool.create(
                shapeDelete.getName(),
                shapeDelete.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(ShapeDeleteArguments.serializer().descriptor).encodeToJsonObject(),
                        ShapeDeleteArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(ShapeDeleteResult.serializer().descriptor).encodeToJsonObject(),
                    ShapeDeleteResult.serializer()
                ),
                shapeDelete.getTimestamp(),
                shapeDelete.getMode(),
                if (shapeDelete is Listener)
                    CallbackPhase.LATE
                else if (shapeDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                shapeDelete.isDestructive(),
                shapeDelete.getTags(),
                shapeDelete.getArea(),
                shapeDelete.isReadOnly(),
                shapeDelete.isIdempotent(),
                ShapeDeleteArguments.serializer(),
                ShapeDeleteResult.serializer(),
                ShapeDeleteHandler(shapeDelete, ShapeDeleteTransform.INSTANCE),
                answerableOf(shapeDelete)?.let {
                    ShapeDeleteAnswerHandler(it, ShapeDeleteTransform.INSTANCE)
                },
                ShapeDeleteExecutor(shapeDelete, ShapeDeleteTransform.INSTANCE)
            )
        )

        // Same steps for opening a diagram.
        val diagramOpen: ToolDefinition =
            DiagramOpenTool(model.model)
        out.add(
            RegisteredTool.create(
                diagramOpen.getName(),
                diagramOpen.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramOpenArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramOpenArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramOpenResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramOpenResult.serializer()
                ),
                diagramOpen.getTimestamp(),
                diagramOpen.getMode(),
                if (diagramOpen is Listener)
                    CallbackPhase.LATE
                else if (diagramOpen is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramOpen.isDestructive(),
                diagramOpen.getTags(),
                diagramOpen.getArea(),
                diagramOpen.isReadOnly(),
                diagramOpen.isIdempotent(),
                DiagramOpenArguments.serializer(),
                DiagramOpenResult.serializer(),
                DiagramOpenHandler(diagramOpen, DiagramOpenTransform.INSTANCE),
                answerableOf(diagramOpen)?.let {
                    DiagramOpenAnswerHandler(it, DiagramOpenTransform.INSTANCE)
                },
                DiagramOpenExecutor(diagramOpen, DiagramOpenTransform.INSTANCE)
            )
        )

        // Same steps for closing a diagram; it is the last tool added.
        val diagramClose: ToolDefinition =
            DiagramCloseTool(model.model)
        out.add(
            RegisteredTool.create(
                diagramClose.getName(),
                diagramClose.getDescription(),
                JsonSchemaBuilder.shortenDefinitionNames(
                    JsonSchemaBuilder.applyDefaults(
                        JsonSchemaGenerator.generator()
                            .generateSchema(DiagramCloseArguments.serializer().descriptor).encodeToJsonObject(),
                        DiagramCloseArguments.serializer()
                    )
                ),
                JsonSchemaBuilder.applyDefaults(
                    JsonSchemaGenerator.generator()
                        .generateSchema(DiagramCloseResult.serializer().descriptor).encodeToJsonObject(),
                    DiagramCloseResult.serializer()
                ),
                diagramClose.getTimestamp(),
                diagramClose.getMode(),
                if (diagramClose is Listener)
                    CallbackPhase.LATE
                else if (diagramClose is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramClose.isDestructive(),
                diagramClose.getTags(),
                diagramClose.getArea(),
                diagramClose.isReadOnly(),
                diagramClose.isIdempotent(),
                DiagramCloseArguments.serializer(),
                DiagramCloseResult.serializer(),
                DiagramCloseHandler(diagramClose, DiagramCloseTransform.INSTANCE),
                answerableOf(diagramClose)?.let {
                    DiagramCloseAnswerHandler(it, DiagramCloseTransform.INSTANCE)
                },
                DiagramCloseExecutor(diagramClose, DiagramCloseTransform.INSTANCE)
            )
        )

        // The returned list is in registration order: list, get, create, update, duplicate,
        // delete, the folder tools, the table and layout tools, groups, callouts, shapes, then
        // open and close. It is a fresh mutable list on every call, and each call builds new tool
        // instances and regenerates all schemas.
        return out
    }
}
