/*
 * Searches a project's schemas for model objects and returns one page of matches. process picks
 * the schemas and kinds, and collectSchemaObjects walks each schema's folders into SearchHit
 * values built by buildMatch. Each hit is then tested by name, then by comment, then by definition
 * if asked. The first test that passes decides how the hit is reported, and hits that pass none
 * are dropped before paging.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.MatchedIn
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchMatch
import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchResult
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Trigger

/**
 * Name and comment search. Definition search is opt-in: a definition match is
 * marked as such.
 */
class ModelSearchTool(
    private val client: ProjectResolver
) : AiToolHandler<ModelSearchArguments, ModelSearchResult> {

    override val name = "model_search"

    override val description =
        "Finds model objects whose name or comment (with inDefinitions, also definition) matches pattern. " +
                "* matches any characters; a pattern without * matches anywhere; case is ignored. " +
                "Paged: call again with nextOffset."

    override val tags = setOf(ToolPermission.ReadModel)

    override val area = ToolCategory.ReadingTheModel

    override fun process(arguments: ModelSearchArguments): ModelSearchResult {
        val project = client.findById(arguments.projectId).project
        // A named schema is resolved through requireSchema. With no schema given, every schema not
        // marked for deletion is searched.
        val schemas = arguments.schema
            ?.let { listOf(requireSchema(project, it)) }
            ?: project.getSchemas().notMarkedForDeletion()
        // An empty kinds list means every kind, not none.
        val kinds = arguments.kinds.toSet().ifEmpty { ModelObjectKind.entries.toSet() }

        val matchesName = WildcardMatcher.createMatcher(arguments.pattern)
        // Wrapping the pattern in * turns definition matching into a substring test even when the
        // pattern has its own wildcards, so a*b becomes *a*b*.
        val matchesDefinition = WildcardMatcher.createMatcher("*${arguments.pattern}*")

        val hits = schemas.flatMap { schema -> collectSchemaObjects(schema, kinds) }

        val matches = hits.mapNotNull { hit ->
            when {
                // Order matters. A hit whose name and definition both match is reported as a name
                // match, and the definition test runs only when inDefinitions is set and the hit
                // has a definition.
                matchesName(hit.match.name) -> hit.match
                hit.match.comment?.let(matchesName) == true -> hit.match
                arguments.inDefinitions && hit.path?.let(matchesDefinition) == true ->
                    hit.match.copy(matchedIn = MatchedIn.DEFINITION)

                else -> null
            }
        }.map { it.copy(comment = it.comment.truncateForDisplay()) }

        // Paging runs after every schema is searched and filtered, so offsets index into the whole
        // filtered list.
        val page = paginate(matches, arguments.offset, arguments.limit, MAX_LIMIT)

        return ModelSearchResult(
            matches = page.items.map { it as ModelSearchMatch },
            total = page.totalCount,
            nextOffset = page.nextOffset
        )
    }

    private fun collectSchemaObjects(schema: Schema, kinds: Set<ModelObjectKind>): List<SearchHit> {
        val hits = ArrayList<SearchHit>()

        // Table-like folders are always walked, since their columns may be searched even when the table kind is not.
        for (kind in listOf(ModelObjectKind.TABLE, ModelObjectKind.VIEW, ModelObjectKind.MATERIALIZED_VIEW)) {
            // checkNotNull throws IllegalStateException if a schema has no folder for a table-like
            // kind.
            for (table in checkNotNull(folderOf(kind, schema)).notMarkedForDeletion()) {
                val abstractTable = table as AbstractTable

                if (kind in kinds) {
                    hits.add(buildMatch(kind, schema, table = null, abstractTable))
                }

                if (ModelObjectKind.COLUMN in kinds) {
                    // Each column is expanded by flattenColumns, and every resulting column
                    // becomes a COLUMN hit that carries its table's name.
                    val flatColumns = abstractTable.getColumns().notMarkedForDeletion().flatMap { it.flattenColumns() }
                    hits += flatColumns.map { SearchHit(
                        ModelSearchMatch(ModelObjectKind.COLUMN, schema.nameWithCatalog, abstractTable.name, it.qualifiedName(), it.comment),
                        path = it.definitionOf()
                    ) }
                }
            }
        }
        listOf(
            ModelObjectKind.PROCEDURE,
            ModelObjectKind.FUNCTION,
            ModelObjectKind.TRIGGER,
            ModelObjectKind.SEQUENCE,
            ModelObjectKind.USER_DATA_TYPE,
            ModelObjectKind.RULE
        )
            .filter { it in kinds }
            .forEach { kind ->
                checkNotNull(folderOf(kind, schema))
                    .notMarkedForDeletion()
                    .forEach { abstractUnit ->
                        val table = (abstractUnit as? Trigger)?.owningTable
                        hits.add(buildMatch(kind, schema, table, abstractUnit as AbstractUnit))
                    }
            }

        return hits
    }

    /**
     * Builds the hit for any object that is not a column. Table-like objects pass a null table for
     * themselves.
     */
    private fun buildMatch(
        kind: ModelObjectKind,
        schema: Schema,
        table: AbstractTable?,
        unit: AbstractUnit
    ) = SearchHit(
        match = ModelSearchMatch(
            kind = kind,
            schema = schema.nameWithCatalog,
            table = table?.name,
            name = unit.qualifiedName(),
            comment = unit.comment
        ),
        path = unit.definitionOf()
    )

    private companion object {
        // Passed to paginate together with each request's offset and limit.
        const val MAX_LIMIT = 200
    }
}
