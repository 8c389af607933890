/*
 * Turns a fixed set of diagram handlers into registered tool entries, one per handler, each with a
 * JSON schema for its arguments and one for its result. For every handler, buildToolSchemas
 * constructs it over the model from the ModelKeyHolder, derives both schemas from
 * kotlinx.serialization descriptors, picks a callback phase from the interfaces the handler
 * implements, and wraps the handler in a permissions mapper, an optional preview adapter and an
 * accumulator. All of these go to RegisteredTool.create. The object holds no state: each call
 * rebuilds every handler and schema, and the returned list keeps the order in which the blocks
 * below run.
 */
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
 * Holds no fields, so repeated calls to buildToolSchemas share no state through this object. Each
 * call makes fresh handler instances and regenerates every schema rather than reusing earlier
 * ones. The only inputs that differ between calls are the members read from the ModelKeyHolder
 * passed in.
 */
object DiagramToolSchemas {

    /** Builds the diagram tools, each with its generated argument and result schemas.  */
    fun buildToolSchemas(model: ModelKeyHolder): List<RegisteredTool> {
        // The capacity of 25 equals the number of registrations below. By import package they are
        // nine from the whole package, three folder, four content, three group, three callout and
        // three shape, so the list never grows during the call. A new block without a raised
        // capacity only costs one internal resize.
        val out: MutableList<RegisteredTool> = ArrayList(25)

        // The handler is typed AiToolHandler<Any?, Any?>, so the compiler does not tie it to
        // DiagramListArguments or DiagramListResult. Those classes appear only in the schema calls
        // and as the two serializers passed to create. Nothing in this block checks that they
        // match the types DiagramListTool works with, so the pair has to be kept in step by hand.
        val diagramList: AiToolHandler<Any?, Any?> =
            DiagramListTool(model.model)
        // The argument schema is built from the inside out. generateSchema reads the serializer's
        // descriptor, encodeToJsonObject turns the result into a JSON object, applyDefaults
        // receives that object together with the same serializer, and shortenDefinitionNames runs
        // last. The result schema just below goes through the same steps except
        // shortenDefinitionNames, so only argument schemas get that final pass.
        out.add(
            RegisteredTool.create(
                diagramList.name,
                diagramList.description,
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
                diagramList.timeout,
                diagramList.executorKind,
                if (diagramList is LateBindingSource)
                    CallbackPhase.LATE
                else if (diagramList is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramList.isDestructive,
                diagramList.tags,
                diagramList.area,
                diagramList.isReadOnly,
                diagramList.isIdempotent,
                DiagramListArguments.serializer(),
                DiagramListResult.serializer(),
                ToolPermissionsMapper(
                    diagramList, { it }
                ),
                asAnswerable(diagramList)?.let {
                    // asAnswerable yields null when the handler does not qualify, and ?.let then
                    // passes null to create instead of an adapter. The inner { it } is a new
                    // lambda with its own parameter, so it returns whatever it is given unchanged,
                    // not the answerable captured by the outer let.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(
                    diagramList, { it }
                )
            )
        )

        // Same registration steps as the list tool; handler, answer handler and executor share
        // { it }.
        val diagramGet: AiToolHandler<Any?, Any?> =
            DiagramGetTool(model.model)
        // The phase expression tests LateBindingSource first. A handler that implements both
        // LateBindingSource and ProcessingToolDefinition therefore gets LATE, never EARLY, and one
        // that implements neither falls through to ON_RETURN. The is checks look at the runtime
        // class, so the declared AiToolHandler type does not limit which branch is taken.
        out.add(
            RegisteredTool.create(
                diagramGet.name,
                diagramGet.description,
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
                diagramGet.timeout,
                diagramGet.executorKind,
                if (diagramGet is LateBindingSource)
                    CallbackPhase.LATE
                else if (diagramGet is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramGet.isDestructive,
                diagramGet.tags,
                diagramGet.area,
                diagramGet.isReadOnly,
                diagramGet.isIdempotent,
                DiagramGetArguments.serializer(),
                DiagramGetResult.serializer(),
                ToolPermissionsMapper(diagramGet, { it }),
                asAnswerable(diagramGet)?.let { ToolPreviewAdapterA(it, { it }) },
                Accumulator(diagramGet, { it })
            )
        )

        // Like the list and get handlers, this one receives only model.model. Every handler in
        // this method gets model.model from the same holder as its first constructor argument.
        val diagramCreate: AiToolHandler<Any?, Any?> =
            DiagramCreateTool(model.model)
        // The arguments to create are positional, so their order must follow its parameter list:
        // name, description, argument schema, result schema, timeout, executor kind, phase,
        // isDestructive, tags, area, isReadOnly, isIdempotent, the argument and result
        // serializers, then the three wrappers. A value moved by one slot, such as isReadOnly
        // swapped with isIdempotent, is hard to spot from this call alone.
        out.add(
            RegisteredTool.create(
                diagramCreate.name,
                diagramCreate.description,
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
                diagramCreate.timeout,
                diagramCreate.executorKind,
                if (diagramCreate is LateBindingSource)
                    CallbackPhase.LATE
                else if (diagramCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramCreate.isDestructive,
                diagramCreate.tags,
                diagramCreate.area,
                diagramCreate.isReadOnly,
                diagramCreate.isIdempotent,
                DiagramCreateArguments.serializer(),
                DiagramCreateResult.serializer(),
                ToolPermissionsMapper(
                    diagramCreate, { it }
                ),
                asAnswerable(diagramCreate)?.let {
                    // For DiagramCreateTool the preview slot is filled only when asAnswerable
                    // yields a value. create receives a nullable expression here in every block,
                    // so its preview parameter accepts null.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(
                    diagramCreate, { it }
                )
            )
        )

        // DiagramUpdateTool is built over the same model as the tools above. From block to block
        // only the handler class and the argument and result classes change. Each of those classes
        // is named twice: once for schema generation and once as a serializer passed to create.
        val diagramUpdate: AiToolHandler<Any?, Any?> =
            DiagramUpdateTool(model.model)
        // applyDefaults receives the generated JSON together with
        // DiagramUpdateArguments.serializer(), so whatever it adds can depend on that serializer
        // and not only on the descriptor-based schema. Because the schema is regenerated on every
        // call, a change to that class shows up the next time the list is built.
        out.add(
            RegisteredTool.create(
                diagramUpdate.name,
                diagramUpdate.description,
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
                diagramUpdate.timeout,
                diagramUpdate.executorKind,
                if (diagramUpdate is LateBindingSource)
                    CallbackPhase.LATE
                else if (diagramUpdate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramUpdate.isDestructive,
                diagramUpdate.tags,
                diagramUpdate.area,
                diagramUpdate.isReadOnly,
                diagramUpdate.isIdempotent,
                DiagramUpdateArguments.serializer(),
                DiagramUpdateResult.serializer(),
                ToolPermissionsMapper(diagramUpdate, { it }),
                asAnswerable(diagramUpdate)?.let {
                    // A null here means the update tool is registered without a preview adapter.
                    // The permissions mapper and the accumulator on either side are built
                    // unconditionally.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(diagramUpdate, { it })
            )
        )

        // DiagramDuplicateTool also takes just model.model. Of the 25 handlers, only four receive
        // more: folder create, group create, callout create and callout update.
        val diagramDuplicate: AiToolHandler<Any?, Any?> =
            DiagramDuplicateTool(model.model)
        // Each out.add appends exactly one entry, so the duplicate tool is fifth in the returned
        // list, after list, get, create and update. Moving a block moves its tool's position in
        // the result.
        out.add(
            RegisteredTool.create(
                diagramDuplicate.name,
                diagramDuplicate.description,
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
                diagramDuplicate.timeout,
                diagramDuplicate.executorKind,
                if (diagramDuplicate is LateBindingSource)
                    CallbackPhase.LATE
                else if (diagramDuplicate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramDuplicate.isDestructive,
                diagramDuplicate.tags,
                diagramDuplicate.area,
                diagramDuplicate.isReadOnly,
                diagramDuplicate.isIdempotent,
                DiagramDuplicateArguments.serializer(),
                DiagramDuplicateResult.serializer(),
                ToolPermissionsMapper(
                    diagramDuplicate, { it }
                ),
                asAnswerable(diagramDuplicate)?.let {
                    // ToolPreviewAdapterA wraps the value that asAnswerable returned, not the
                    // duplicate handler variable itself. The identity lambda passes each value
                    // through unchanged.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(
                    diagramDuplicate, { it }
                )
            )
        )

        // DiagramDeleteTool is constructed with model.model only. Its flags, isDestructive
        // included, are read from the handler rather than set here, so this block reads the same
        // whatever the handler reports.
        val diagramDelete: AiToolHandler<Any?, Any?> =
            DiagramDeleteTool(model.model)
        // timeout and executorKind are copied straight from the handler. This method picks no
        // timeout or executor of its own, so changing either means changing the delete handler.
        out.add(
            RegisteredTool.create(
                diagramDelete.name,
                diagramDelete.description,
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
                diagramDelete.timeout,
                diagramDelete.executorKind,
                if (diagramDelete is LateBindingSource)
                    CallbackPhase.LATE
                else if (diagramDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramDelete.isDestructive,
                diagramDelete.tags,
                diagramDelete.area,
                diagramDelete.isReadOnly,
                diagramDelete.isIdempotent,
                DiagramDeleteArguments.serializer(),
                DiagramDeleteResult.serializer(),
                ToolPermissionsMapper(diagramDelete, { it }),
                asAnswerable(diagramDelete)?.let {
                    // The delete tool gets a preview adapter only if asAnswerable accepts it;
                    // otherwise its entry carries null in that slot.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(diagramDelete, { it })
            )
        )

        // Folder create is the only handler here that receives model.keySupplier, as its second
        // constructor argument. The rename and delete handlers for folders below get model.model
        // alone.
        val folderCreate: AiToolHandler<Any?, Any?> =
            DiagramFolderCreateTool(model.model, model.keySupplier)
        // DiagramFolderCreateArguments and DiagramFolderCreateResult drive both schemas. Their
        // descriptors are read on every call and nothing is cached here, so a change to either
        // class appears in the next list built.
        out.add(
            RegisteredTool.create(
                folderCreate.name,
                folderCreate.description,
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
                folderCreate.timeout,
                folderCreate.executorKind,
                if (folderCreate is LateBindingSource)
                    CallbackPhase.LATE
                else if (folderCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                folderCreate.isDestructive,
                folderCreate.tags,
                folderCreate.area,
                folderCreate.isReadOnly,
                folderCreate.isIdempotent,
                DiagramFolderCreateArguments.serializer(),
                DiagramFolderCreateResult.serializer(),
                ToolPermissionsMapper(
                    folderCreate, { it }
                ),
                asAnswerable(folderCreate)?.let {
                    // As in every block, the adapter and its identity lambda are built only after
                    // asAnswerable returns a non-null value for folderCreate.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(folderCreate, { it })
            )
        )

        // Folder rename is built like folder delete below: with the model only, not the key
        // supplier that folder create takes.
        val folderRename: AiToolHandler<Any?, Any?> =
            DiagramFolderRenameTool(model.model)
        // tags and area are forwarded from folderRename untouched. This method adds no tags or
        // area of its own, so both come entirely from the handler.
        out.add(
            RegisteredTool.create(
                folderRename.name,
                folderRename.description,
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
                folderRename.timeout,
                folderRename.executorKind,
                if (folderRename is LateBindingSource)
                    CallbackPhase.LATE
                else if (folderRename is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                folderRename.isDestructive,
                folderRename.tags,
                folderRename.area,
                folderRename.isReadOnly,
                folderRename.isIdempotent,
                DiagramFolderRenameArguments.serializer(),
                DiagramFolderRenameResult.serializer(),
                ToolPermissionsMapper(folderRename, { it }),
                asAnswerable(folderRename)?.let {
                    // The preview for folder rename follows the same null-or-adapter rule as every
                    // other tool in this method.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(folderRename, { it })
            )
        )

        // DiagramFolderDeleteTool is the last of the three folder handlers and, like rename, takes
        // only model.model.
        val folderDelete: AiToolHandler<Any?, Any?> =
            DiagramFolderDeleteTool(model.model)
        // If DiagramFolderDeleteTool implements neither LateBindingSource nor
        // ProcessingToolDefinition, the phase expression below gives it ON_RETURN. Implementing
        // either interface changes the phase without any edit here.
        out.add(
            RegisteredTool.create(
                folderDelete.name,
                folderDelete.description,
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
                folderDelete.timeout,
                folderDelete.executorKind,
                if (folderDelete is LateBindingSource)
                    CallbackPhase.LATE
                else if (folderDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                folderDelete.isDestructive,
                folderDelete.tags,
                folderDelete.area,
                folderDelete.isReadOnly,
                folderDelete.isIdempotent,
                DiagramFolderDeleteArguments.serializer(),
                DiagramFolderDeleteResult.serializer(),
                ToolPermissionsMapper(folderDelete, { it }),
                asAnswerable(folderDelete)?.let {
                    // A null from asAnswerable means folder delete is registered with no preview
                    // adapter.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(folderDelete, { it })
            )
        )

        // DiagramAddTablesTool is the first of the four handlers whose argument and result classes
        // come from the content package. It is constructed the same way as the whole-diagram
        // handlers.
        val addTables: AiToolHandler<Any?, Any?> =
            DiagramAddTablesTool(model.model)
        // ToolPermissionsMapper receives the handler and an identity lambda. Unlike the preview
        // adapter, it is built for every tool and is never null.
        out.add(
            RegisteredTool.create(
                addTables.name,
                addTables.description,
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
                addTables.timeout,
                addTables.executorKind,
                if (addTables is LateBindingSource)
                    CallbackPhase.LATE
                else if (addTables is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                addTables.isDestructive,
                addTables.tags,
                addTables.area,
                addTables.isReadOnly,
                addTables.isIdempotent,
                DiagramAddTablesArguments.serializer(),
                DiagramAddTablesResult.serializer(),
                ToolPermissionsMapper(addTables, { it }),
                asAnswerable(addTables)?.let {
                    // The add-tables preview follows the same rule: built only when asAnswerable
                    // returns a value.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(addTables, { it })
            )
        )

        // DiagramRemoveTablesTool takes model.model like its add-tables counterpart above.
        val removeTables: AiToolHandler<Any?, Any?> =
            DiagramRemoveTablesTool(model.model)
        // If schema generation or a handler constructor throws in any block, the exception leaves
        // buildToolSchemas and the partly filled list is discarded. out is local and only returned
        // at the end, so callers never see a partial list.
        out.add(
            RegisteredTool.create(
                removeTables.name,
                removeTables.description,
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
                removeTables.timeout,
                removeTables.executorKind,
                if (removeTables is LateBindingSource)
                    CallbackPhase.LATE
                else if (removeTables is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                removeTables.isDestructive,
                removeTables.tags,
                removeTables.area,
                removeTables.isReadOnly,
                removeTables.isIdempotent,
                DiagramRemoveTablesArguments.serializer(),
                DiagramRemoveTablesResult.serializer(),
                ToolPermissionsMapper(removeTables, { it }),
                asAnswerable(removeTables)?.let {
                    // The remove-tables tool gets a preview adapter only when asAnswerable accepts
                    // it.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(removeTables, { it })
            )
        )

        // DiagramMoveItemsTool is built over model.model with no further arguments.
        val moveItems: AiToolHandler<Any?, Any?> =
            DiagramMoveItemsTool(model.model)
        // Accumulator gets the handler and { it }, the same pair ToolPermissionsMapper gets. Both
        // wrappers are created for every tool, whatever interfaces the handler implements.
        out.add(
            RegisteredTool.create(
                moveItems.name,
                moveItems.description,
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
                moveItems.timeout,
                moveItems.executorKind,
                if (moveItems is LateBindingSource)
                    CallbackPhase.LATE
                else if (moveItems is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                moveItems.isDestructive,
                moveItems.tags,
                moveItems.area,
                moveItems.isReadOnly,
                moveItems.isIdempotent,
                DiagramMoveItemsArguments.serializer(),
                DiagramMoveItemsResult.serializer(),
                ToolPermissionsMapper(moveItems, { it }),
                asAnswerable(moveItems)?.let {
                    // Move-items preview: null when asAnswerable gives null, otherwise an adapter
                    // wrapping the returned value.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(moveItems, { it })
            )
        )

        // DiagramAutoArrangeTool takes its argument and result classes from the whole package, yet
        // it is registered between the content tools. Its place in the list comes from where this
        // block sits, not from its package.
        val autoArrange: AiToolHandler<Any?, Any?> =
            DiagramAutoArrangeTool(model.model)
        // Tracing the phase for one case: a handler that is a ProcessingToolDefinition but not a
        // LateBindingSource fails the first check, passes the second and gets EARLY.
        out.add(
            RegisteredTool.create(
                autoArrange.name,
                autoArrange.description,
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
                autoArrange.timeout,
                autoArrange.executorKind,
                if (autoArrange is LateBindingSource)
                    CallbackPhase.LATE
                else if (autoArrange is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                autoArrange.isDestructive,
                autoArrange.tags,
                autoArrange.area,
                autoArrange.isReadOnly,
                autoArrange.isIdempotent,
                DiagramAutoArrangeArguments.serializer(),
                DiagramAutoArrangeResult.serializer(),
                ToolPermissionsMapper(autoArrange, { it }),
                asAnswerable(autoArrange)?.let {
                    // For auto-arrange the preview slot again depends only on what asAnswerable
                    // returns.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(autoArrange, { it })
            )
        )

        // DiagramSetColorsTool is the last content-package handler and takes model.model alone.
        val setColors: AiToolHandler<Any?, Any?> =
            DiagramSetColorsTool(model.model)
        // DiagramSetColorsArguments.serializer() is called twice in this block: once to get the
        // descriptor for the schema and once as an argument to create. Both calls name the same
        // type, so a rename has to touch both.
        out.add(
            RegisteredTool.create(
                setColors.name,
                setColors.description,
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
                setColors.timeout,
                setColors.executorKind,
                if (setColors is LateBindingSource)
                    CallbackPhase.LATE
                else if (setColors is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                setColors.isDestructive,
                setColors.tags,
                setColors.area,
                setColors.isReadOnly,
                setColors.isIdempotent,
                DiagramSetColorsArguments.serializer(),
                DiagramSetColorsResult.serializer(),
                ToolPermissionsMapper(setColors, { it }),
                asAnswerable(setColors)?.let {
                    // The set-colors tool's preview adapter exists only when asAnswerable returns
                    // a value.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(setColors, { it })
            )
        )

        // GroupCreateTool receives DiagramGroupCreator as its second argument, named directly with
        // no constructor call. It is the only handler in this method given DiagramGroupCreator.
        val groupCreate: AiToolHandler<Any?, Any?> =
            GroupCreateTool(model.model, DiagramGroupCreator)
        // The group argument and result classes carry no Diagram prefix but go through the same
        // steps. GroupCreateArguments feeds the shortened argument schema, and GroupCreateResult
        // feeds the result schema without shortening.
        out.add(
            RegisteredTool.create(
                groupCreate.name,
                groupCreate.description,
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
                groupCreate.timeout,
                groupCreate.executorKind,
                if (groupCreate is LateBindingSource)
                    CallbackPhase.LATE
                else if (groupCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                groupCreate.isDestructive,
                groupCreate.tags,
                groupCreate.area,
                groupCreate.isReadOnly,
                groupCreate.isIdempotent,
                GroupCreateArguments.serializer(),
                GroupCreateResult.serializer(),
                ToolPermissionsMapper(groupCreate, { it }),
                asAnswerable(groupCreate)?.let {
                    // Group create's preview follows the same nullable pattern as every other
                    // block.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(groupCreate, { it })
            )
        )

        // GroupUpdateTool, unlike group create, gets no DiagramGroupCreator, only model.model.
        val groupUpdate: AiToolHandler<Any?, Any?> =
            GroupUpdateTool(model.model)
        // The isReadOnly and isIdempotent values for group update are read from the handler at
        // registration time, so they reflect what the handler reports when this method runs.
        out.add(
            RegisteredTool.create(
                groupUpdate.name,
                groupUpdate.description,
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
                groupUpdate.timeout,
                groupUpdate.executorKind,
                if (groupUpdate is LateBindingSource)
                    CallbackPhase.LATE
                else if (groupUpdate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                groupUpdate.isDestructive,
                groupUpdate.tags,
                groupUpdate.area,
                groupUpdate.isReadOnly,
                groupUpdate.isIdempotent,
                GroupUpdateArguments.serializer(),
                GroupUpdateResult.serializer(),
                ToolPermissionsMapper(groupUpdate, { it }),
                asAnswerable(groupUpdate)?.let {
                    // A null from asAnswerable leaves group update without a preview adapter.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(groupUpdate, { it })
            )
        )

        // GroupDeleteTool takes model.model only, matching group update.
        val groupDelete: AiToolHandler<Any?, Any?> =
            GroupDeleteTool(model.model)
        // The group delete result schema comes from GroupDeleteResult. Like every result schema
        // here it gets applyDefaults but not shortenDefinitionNames.
        out.add(
            RegisteredTool.create(
                groupDelete.name,
                groupDelete.description,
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
                groupDelete.timeout,
                groupDelete.executorKind,
                if (groupDelete is LateBindingSource)
                    CallbackPhase.LATE
                else if (groupDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                groupDelete.isDestructive,
                groupDelete.tags,
                groupDelete.area,
                groupDelete.isReadOnly,
                groupDelete.isIdempotent,
                GroupDeleteArguments.serializer(),
                GroupDeleteResult.serializer(),
                ToolPermissionsMapper(groupDelete, { it }),
                asAnswerable(groupDelete)?.let {
                    // Group delete's preview slot: adapter or null, decided by asAnswerable.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(groupDelete, { it })
            )
        )

        // Receives the licence check and CalloutAttacher. The update tool below takes only
        // the context, and delete takes neither.
        val calloutCreate: AiToolHandler<Any?, Any?> =
            CalloutCreateTool(model.model, model.connectionRef, CalloutAttacher)
        // The two extra constructor arguments given to the callout create handler do not change
        // how it is registered. Its schemas, phase and wrappers follow the same steps as every
        // other block.
        out.add(
            RegisteredTool.create(
                calloutCreate.name,
                calloutCreate.description,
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
                calloutCreate.timeout,
                calloutCreate.executorKind,
                if (calloutCreate is LateBindingSource)
                    CallbackPhase.LATE
                else if (calloutCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                calloutCreate.isDestructive,
                calloutCreate.tags,
                calloutCreate.area,
                calloutCreate.isReadOnly,
                calloutCreate.isIdempotent,
                CalloutCreateArguments.serializer(),
                CalloutCreateResult.serializer(),
                ToolPermissionsMapper(calloutCreate, { it }),
                asAnswerable(calloutCreate)?.let {
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(
                    calloutCreate, { it }
                )
            )
        )

        // Takes the licence check like the create tool, but no attacher.
        val calloutUpdate: AiToolHandler<Any?, Any?> =
            CalloutUpdateTool(model.model, model.connectionRef)
        // The callout update entry is built from CalloutUpdateArguments and CalloutUpdateResult.
        // Its extra constructor argument has no effect on the schema or wrapper steps.
        out.add(
            RegisteredTool.create(
                calloutUpdate.name,
                calloutUpdate.description,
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
                calloutUpdate.timeout,
                calloutUpdate.executorKind,
                if (calloutUpdate is LateBindingSource)
                    CallbackPhase.LATE
                else if (calloutUpdate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                calloutUpdate.isDestructive,
                calloutUpdate.tags,
                calloutUpdate.area,
                calloutUpdate.isReadOnly,
                calloutUpdate.isIdempotent,
                CalloutUpdateArguments.serializer(),
                CalloutUpdateResult.serializer(),
                ToolPermissionsMapper(calloutUpdate, { it }),
                asAnswerable(calloutUpdate)?.let {
                    // Callout update's preview adapter depends only on asAnswerable, as for the
                    // other tools.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(calloutUpdate, { it })
            )
        )

        // CalloutDeleteTool's result schema comes from its own CalloutDeleteResult class, while
        // the create and update shape tools further down share one result class.
        val calloutDelete: AiToolHandler<Any?, Any?> =
            CalloutDeleteTool(model.model)
        // Callout delete's phase, flags, tags and area all come from the handler through the same
        // expressions used in every block.
        out.add(
            RegisteredTool.create(
                calloutDelete.name,
                calloutDelete.description,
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
                calloutDelete.timeout,
                calloutDelete.executorKind,
                if (calloutDelete is LateBindingSource)
                    CallbackPhase.LATE
                else if (calloutDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                calloutDelete.isDestructive,
                calloutDelete.tags,
                calloutDelete.area,
                calloutDelete.isReadOnly,
                calloutDelete.isIdempotent,
                CalloutDeleteArguments.serializer(),
                CalloutDeleteResult.serializer(),
                ToolPermissionsMapper(calloutDelete, { it }),
                asAnswerable(calloutDelete)?.let {
                    // The callout delete preview is null unless asAnswerable yields a value.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(calloutDelete, { it })
            )
        )

        // Shape create and shape update both use ShapeResult, for the result schema and as the
        // result serializer, so the two tools advertise identical result schemas. Editing
        // ShapeResult changes both entries at once.
        val shapeCreate: AiToolHandler<Any?, Any?> =
            ShapeCreateTool(model.model)
        // Only the argument schema differs between shape create and shape update:
        // ShapeCreateArguments here, ShapeUpdateArguments in the next block.
        out.add(
            RegisteredTool.create(
                shapeCreate.name,
                shapeCreate.description,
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
                shapeCreate.timeout,
                shapeCreate.executorKind,
                if (shapeCreate is LateBindingSource)
                    CallbackPhase.LATE
                else if (shapeCreate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                shapeCreate.isDestructive,
                shapeCreate.tags,
                shapeCreate.area,
                shapeCreate.isReadOnly,
                shapeCreate.isIdempotent,
                ShapeCreateArguments.serializer(),
                ShapeResult.serializer(),
                ToolPermissionsMapper(shapeCreate, { it }),
                asAnswerable(shapeCreate)?.let {
                    // Shape create's preview follows the same asAnswerable rule.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(shapeCreate, { it })
            )
        )

        // ShapeUpdateTool takes model.model alone, like shape create.
        val shapeUpdate: AiToolHandler<Any?, Any?> =
            ShapeUpdateTool(model.model)
        // ShapeResult is passed here a second time, so its schema is generated once for each of
        // the two shape tools on every call.
        out.add(
            RegisteredTool.create(
                shapeUpdate.name,
                shapeUpdate.description,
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
                shapeUpdate.timeout,
                shapeUpdate.executorKind,
                if (shapeUpdate is LateBindingSource)
                    CallbackPhase.LATE
                else if (shapeUpdate is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                shapeUpdate.isDestructive,
                shapeUpdate.tags,
                shapeUpdate.area,
                shapeUpdate.isReadOnly,
                shapeUpdate.isIdempotent,
                ShapeUpdateArguments.serializer(),
                ShapeResult.serializer(),
                ToolPermissionsMapper(shapeUpdate, { it }),
                asAnswerable(shapeUpdate)?.let {
                    // Shape update's preview slot is null when asAnswerable returns null.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(shapeUpdate, { it })
            )
        )

        // Unlike shape create and shape update, shape delete has its own ShapeDeleteResult for its
        // result schema and serializer.
        val shapeDelete: AiToolHandler<Any?, Any?> =
            ShapeDeleteTool(model.model)
        // ShapeDeleteArguments and ShapeDeleteResult drive this entry. The phase is again chosen
        // by the LateBindingSource, ProcessingToolDefinition and ON_RETURN fallthrough.
        out.add(
            RegisteredTool.create(
                shapeDelete.name,
                shapeDelete.description,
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
                shapeDelete.timeout,
                shapeDelete.executorKind,
                if (shapeDelete is LateBindingSource)
                    CallbackPhase.LATE
                else if (shapeDelete is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                shapeDelete.isDestructive,
                shapeDelete.tags,
                shapeDelete.area,
                shapeDelete.isReadOnly,
                shapeDelete.isIdempotent,
                ShapeDeleteArguments.serializer(),
                ShapeDeleteResult.serializer(),
                ToolPermissionsMapper(shapeDelete, { it }),
                asAnswerable(shapeDelete)?.let {
                    // The shape delete preview is created only when asAnswerable accepts the
                    // handler.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(shapeDelete, { it })
            )
        )

        // Open and close are registered after the shape tools, so they take the last two positions
        // in the returned list, even though their classes come from the whole package with the
        // first six.
        val diagramOpen: AiToolHandler<Any?, Any?> =
            DiagramOpenTool(model.model)
        // DiagramOpenArguments and DiagramOpenResult go through the same generate, encode and
        // applyDefaults steps, with shortening applied only to the argument side.
        out.add(
            RegisteredTool.create(
                diagramOpen.name,
                diagramOpen.description,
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
                diagramOpen.timeout,
                diagramOpen.executorKind,
                if (diagramOpen is LateBindingSource)
                    CallbackPhase.LATE
                else if (diagramOpen is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramOpen.isDestructive,
                diagramOpen.tags,
                diagramOpen.area,
                diagramOpen.isReadOnly,
                diagramOpen.isIdempotent,
                DiagramOpenArguments.serializer(),
                DiagramOpenResult.serializer(),
                ToolPermissionsMapper(diagramOpen, { it }),
                asAnswerable(diagramOpen)?.let {
                    // The open tool gets a preview adapter only if asAnswerable returns a value.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(diagramOpen, { it })
            )
        )

        // DiagramCloseTool is the twenty-fifth and last handler, which fills the list to the
        // capacity given at its creation.
        val diagramClose: AiToolHandler<Any?, Any?> =
            DiagramCloseTool(model.model)
        // The close entry mirrors the open entry, with DiagramCloseArguments and
        // DiagramCloseResult in place of the open classes.
        out.add(
            RegisteredTool.create(
                diagramClose.name,
                diagramClose.description,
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
                diagramClose.timeout,
                diagramClose.executorKind,
                if (diagramClose is LateBindingSource)
                    CallbackPhase.LATE
                else if (diagramClose is ProcessingToolDefinition) CallbackPhase.EARLY else CallbackPhase.ON_RETURN,
                diagramClose.isDestructive,
                diagramClose.tags,
                diagramClose.area,
                diagramClose.isReadOnly,
                diagramClose.isIdempotent,
                DiagramCloseArguments.serializer(),
                DiagramCloseResult.serializer(),
                ToolPermissionsMapper(diagramClose, { it }),
                asAnswerable(diagramClose)?.let {
                    // Close's preview follows the rule used throughout: an adapter over the
                    // asAnswerable value, or null.
                    ToolPreviewAdapterA(it, { it })
                },
                Accumulator(diagramClose, { it })
            )
        )

        // Returns the ArrayList built in this call, typed as List, with exactly one entry per
        // out.add above. Nothing in this object keeps a reference to it after the return.
        return out
    }
}
