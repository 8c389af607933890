/*
 * Builds the tool definitions for a fixed set of editor tools. Each handler is paired with the
 * serializers for its argument and result types, JSON schemas are generated from those
 * serializers, and they are passed to ToolDefinition creation together with the handler's own
 * metadata. buildToolSchemas builds the handlers from the EditorBinding's state, filter and
 * onChange, gathers them in local ToolSpec records, then maps each record to one definition.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenArguments
import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenResult
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorCreateResult
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadArguments
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadResult
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateArguments
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorUpdateResult
import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateResult
import com.alravia.dbschema.ai.domain.tool.editor.table.DataGeneratorOpenArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.DataGeneratorOpenResult
import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateResult
import kotlinx.schema.json.encodeToJsonObject
import kotlinx.serialization.KSerializer

/**
 * Holds no state of its own, so each call builds fresh handler instances from the binding it is
 * given.
 */
object ToolSchemaCatalog {
    /**
     * Builds all tool schemas using typed classes.
     * Each tool uses kotlinx.serialization for both input and output.
     */
    fun buildToolSchemas(dd: EditorBinding): List<ToolDefinition> {
        // Fills defaults into both schemas and shortens definition names, but only in the argument
        // schema.
        val codec = JsonSchemaCodec.instance
        // Its create method builds each definition in the map step below.
        val factory = ToolDefinition.Companion

        // The type parameters tie the handler's argument and result types to the two serializers,
        // so a mismatched pairing fails to compile; serializer describes arguments and serializer2
        // describes results.
        data class ToolSpec<I : Any, O : Any>(
            val state: AiToolHandler<I, O>,
            val decoder: (O) -> Any?,
            val serializer: KSerializer<I>,
            val serializer2: KSerializer<O>,
        )

        // Seven entries, and the returned list keeps this order. Only the SQL editor tools get
        // just the binding's state; the others also get its filter, and the data generator also
        // gets onChange.
        val specs = listOf(
            ToolSpec(
                state = EditorOpenTool(dd.state, dd.filter),
                serializer = EditorOpenArguments.serializer(),
                serializer2 = EditorOpenResult.serializer(),
                decoder = IdentityMapper,
            ),
            ToolSpec(
                state = SqlEditorCreateTool(dd.state),
                serializer = SqlEditorCreateArguments.serializer(),
                serializer2 = SqlEditorCreateResult.serializer(),
                decoder = IdentityFunction,
            ),
            ToolSpec(
                state = SqlEditorReadTool(dd.state),
                serializer = SqlEditorReadArguments.serializer(),
                serializer2 = SqlEditorReadResult.serializer(),
                decoder = PassThroughFunction,
            ),
            ToolSpec(
                state = SqlEditorUpdateTool(dd.state),
                serializer = SqlEditorUpdateArguments.serializer(),
                serializer2 = SqlEditorUpdateResult.serializer(),
                decoder = IdentityResolver,
            ),
            ToolSpec(
                state = QueryBuilderCreateTool(dd.state, dd.filter),
                serializer = QueryBuilderCreateArguments.serializer(),
                serializer2 = QueryBuilderCreateResult.serializer(),
                decoder = IdentityTransform,
            ),
            ToolSpec(
                state = DataExplorerCreateTool(dd.state, dd.filter),
                serializer = DataExplorerCreateArguments.serializer(),
                serializer2 = DataExplorerCreateResult.serializer(),
                decoder = IdentitySelector,
            ),
            ToolSpec(
                state = DataGeneratorOpenTool(dd.state, dd.filter, dd.onChange),
                serializer = DataGeneratorOpenArguments.serializer(),
                serializer2 = DataGeneratorOpenResult.serializer(),
                decoder = IdentityConverter,
            )
        )

        // The argument schema is generated from the descriptor, encoded as a JSON object, given
        // defaults from the serializer and then has its definition names shortened.
        return specs.map { spec ->
            val argSchema = codec.shortenDefinitionNames(codec.applyDefaults(SchemaGeneratorFactory.generator().generateSchema(spec.serializer.descriptor).encodeToJsonObject(), spec.serializer))
            // Same steps as the argument schema but without shortening, so result definition names
            // stay as generated.
            val resultSchema = codec.applyDefaults(SchemaGeneratorFactory.generator().generateSchema(spec.serializer2.descriptor).encodeToJsonObject(), spec.serializer2)
            // Inside this block, name, description, timeout and the other bare properties are read
            // from the handler, and this in the when below is the handler itself.
            with(spec.state) {
                // Several handler values go to differently named parameters: timeout becomes
                // version, isDestructive becomes deprecated, tags becomes requiredPermissions and
                // area becomes capabilities. executionMode checks LateBindingSource first, so a
                // handler that is both kinds gets LATE. executor2 is null whenever asAnswerable
                // returns null.
                factory.create(
                    name = name,
                    description = description,
                    inputSchema = argSchema,
                    outputSchema = resultSchema,
                    version = timeout,
                    agentMode = executorKind,
                    executionMode = when (this) {
                        is LateBindingSource -> CallbackPhase.LATE
                        is AsyncCollector -> CallbackPhase.EARLY
                        else -> CallbackPhase.ON_RETURN
                    },
                    deprecated = isDestructive,
                    requiredPermissions = tags,
                    capabilities = area,
                    isReadOnly = isReadOnly,
                    isIdempotent = isIdempotent,
                    inputSerializer = spec.serializer,
                    outputSerializer = spec.serializer2,
                    executor = ToolPermissionsMapper(spec.state) { it },
                    executor2 = asAnswerable(spec.state)?.let { ToolPreviewAdapterA(it) { a -> a } },
                    executor3 = Accumulator(spec.state) { it }
                )
            }
        }
    }
}
