/*
 * Answers the diagram_list_items tool call by first choosing a diagram pane: the one named in the
 * diagram argument, or else the active one. It takes a snapshot of that pane's model through the
 * locator. It then turns each table, column, relation, group, callout and shape into a listed
 * entry with its bounds and selection flags. Where an id for the diagram is known, each entry also
 * gets an address that other tools accept. The include set decides which kinds are mapped, and
 * excluded kinds come back as empty lists.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramElements
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsResult
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedCallout
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedColumn
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedGroup
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedRelation
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedShape
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedTable
import java.util.IdentityHashMap
import javafx.scene.Node

/**
 * The resolver turns an id path into a pane, the locator reads a pane's model, the guard is called
 * on the active diagram's window before reading it, and the supplier yields the active diagram or
 * null.
 */
internal class DiagramListItemsTool(
    private val addressResolver: AddressResolver,
    private val locator: DiagramLocator,
    private val accessGuard: ModalBlockedChecker,
    private val activeDiagramSupplier: () -> DiagramPane2?,
) : AiToolHandler<DiagramListItemsArguments, DiagramListItemsResult> {
    private val toolName: String = "diagram_list_items"
    override val description: String = """
        Lists everything a diagram shows, read from its model: tables with their schema, bounds and columns, relations, groups, callouts, and shapes with their kind, link and flow lines, each with an address to pass to other tools. Diagram elements are not scene nodes, so call this before addressing anything on a diagram
    """.trimIndent()

    override val name: String get() = toolName


    override fun process(input: DiagramListItemsArguments): DiagramListItemsResult {
        // Turning include into a set makes duplicate entries harmless.
        val include = input.include.toSet()
        // Columns are only produced inside tables, so asking for columns without tables would
        // return nothing and is rejected instead; for example, include [COLUMNS] fails while
        // [TABLES, COLUMNS] passes.
        if (DiagramElements.COLUMNS in include && DiagramElements.TABLES !in include) {
            throw newToolError(
                "a column is listed inside the table that shows it, so ${DiagramElements.COLUMNS} in include " +
                    "needs ${DiagramElements.TABLES} beside it",
            )
        }
        val resolved = resolveDiagram(input.diagram)
        val model = locator.snapshot(resolved.pane)
        val diagramId = resolved.diagramId
        // This is built before mapping because each relation looks up its source table's schema in
        // it.
        val indices = indexTables(model)
        return DiagramListItemsResult(
            diagram = diagramId,
            tables = model.tables.mapIfIncluded(DiagramElements.TABLES, include) {
                toListedTable(it, diagramId, DiagramElements.COLUMNS in include)
            },
            relations = model.relations.mapIfIncluded(DiagramElements.RELATIONS, include) {
                toListedRelation(it, diagramId, indices)
            },
            groups = model.groups.mapIfIncluded(DiagramElements.GROUPS, include) { toListedGroup(it, diagramId) },
            callouts = model.callouts.mapIfIncluded(DiagramElements.CALLOUTS, include) {
                toListedCallout(it, diagramId)
            },
            shapes = model.shapes.mapIfIncluded(DiagramElements.SHAPES, include) { toListedShape(it, diagramId) },
            zoom = model.zoom,
            routing = model.routing.toRoutingStatus(),
            visibleRect = model.visibleRect.toDiagramRect(),
        )
    }

    // Keyed by identity: a relation refers to the very table object the model lists.
    private fun indexTables(model: DiagramModel): Map<Any, String?> {
        // IdentityHashMap compares keys with ===, so two tables equal by equals() still get
        // separate entries, and a lookup only hits the exact object.
        val indices = IdentityHashMap<Any, String?>()
        for (table in model.tables) {
            // first is the table object and second its schema label, which may be null; if the
            // same object appears again, the later entry overwrites the earlier one.
            indices[table.first] = table.second
        }
        return indices
    }

    /**
     * With no argument, the active diagram is used and must sit in a showing window; with an
     * argument, the id path is parsed and resolved by the resolver for reading.
     */
    private fun resolveDiagram(diagramIds: String?): ResolvedDiagram {
        if (diagramIds == null) {
            val active = activeDiagramSupplier()
            if (active == null) {
                throw notFoundError("this instance has no diagram active, so there is none to list")
            }
            val window = active.scene?.window
            // A pane with no scene or in a hidden window has no place on screen, so it is reported
            // as not found rather than listed.
            if (window != null && window.isShowing) {
                accessGuard.guard(window, ChooserStep.READ)
                // The id may be null when no ancestor carries one; listing still goes ahead, but
                // every address then becomes null.
                return ResolvedDiagram(active, findDiagramId(active))
            }
            throw notFoundError(
                "the diagram this instance has active is not on screen, so nothing on it has a place to report; " +
                    "select its dock tab first",
            )
        }
        val resolvedIds = try {
            IdListParser.parseIds("the diagram argument of tool \"diagram_list_items\"", diagramIds)
        } catch (e: IllegalArgumentException) {
            // Parse failures become tool errors carrying the parser's message, or a fixed text
            // when the exception has none.
            throw newToolError(e.message ?: "the diagram argument is not an id path")
        }
        val resolved = addressResolver.resolveDiagram(resolvedIds, ChooserStep.READ)
        // The parsed form of the resolver's label is preferred; when that label does not parse,
        // the caller's parsed ids are kept.
        val canonicalId = normalizeDiagramId(resolved.label) ?: resolvedIds
        return ResolvedDiagram(resolved.target, canonicalId)
    }

    private fun notFoundError(detail: String): ToolException {
        // Every not-found error names the diagram panes on screen, both in the message and in the
        // structured NotFound payload, so a caller can retry with one of them.
        val candidates = addressResolver.listDiagramPanes()
        val hint = detail + if (candidates.isEmpty()) {
            "; no diagram pane is on screen"
        } else {
            "; the diagram panes on screen, to name in the diagram argument: " + candidates.joinToString()
        }
        val notFound = NotFound(what = "the active diagram", nearest = candidates)
        return ToolException(hint, JsonEncoder.encode(NotFound.serializer(), notFound))
    }

    private fun findDiagramId(window: DiagramPane2): String? {
        // The walk starts at the pane itself and climbs through its parents, stopping at the first
        // node with a non-blank id that is a DiagramPane2 or DiagramEntry2.
        val host = generateSequence<Node>(window) { it.parent }.firstOrNull { candidate ->
            !candidate.id.isNullOrBlank() &&
                (candidate is DiagramPane2 || candidate is DiagramEntry2)
        } ?: return null
        // An unparsable id path yields null, just as having no such host does.
        return normalizeDiagramId(NodeSource2(host).idPath())
    }

    /**
     * Returns the parsed form of rawId, or null when IdListParser rejects it with
     * IllegalArgumentException.
     */
    private fun normalizeDiagramId(rawId: String): String? =
        try {
            IdListParser.parseIds("the diagram argument", rawId)
        } catch (_: IllegalArgumentException) {
            null
        }

    private fun toListedTable(
        table: TableModel,
        diagramId: String?,
        includeColumns: Boolean,
    ): ListedTable {
        // Columns are mapped only when requested, so a table-only listing returns each table with
        // an empty column list.
        val columns = if (includeColumns) table.columns.map { toListedColumn(it, table, diagramId) } else emptyList()
        return ListedTable(
            name = table.first.name,
            schema = table.second,
            address = addressOrNull(diagramId) {
                Address(
                    diagram = it,
                    table = table.first.name,
                    schema = table.second,
                )
            },
            bounds = table.third.toDiagramRect(),
            screenBounds = table.fourth.screenBounds,
            columns = columns,
            parts = table.values.map { it.part() },
            selected = table.fourth.selected,
            highlighted = table.fourth.highlighted,
        )
    }

    private fun toListedColumn(
        column: AttributeEntry,
        table: TableModel,
        diagramId: String?,
    ): ListedColumn {
        // Hidden columns, which have no row on the diagram, are listed without an address.
        val address = if (column.primary) {
            null
        } else {
            addressOrNull(diagramId) {
                Address(
                    diagram = it,
                    table = table.first.name,
                    schema = table.second,
                    column = column.path.pathOf(),
                )
            }
        }
        return ListedColumn(
            name = column.attribute.name,
            address = address,
            hidden = column.primary,
            bounds = column.reference?.rect?.toDiagramRect(),
            parts = column.values.map { it.part() },
        )
    }

    private fun toListedRelation(
        relation: RelationPlacement,
        diagramId: String?,
        tableLabels: Map<Any, String?>,
    ): ListedRelation =
        ListedRelation(
            name = relation.relation.name,
            table = relation.source.name,
            target = relation.target?.name,
            routed = relation.isFlipped,
            clickable = relation.element?.clickable ?: false,
            address = addressOrNull(diagramId) {
                Address(
                    diagram = it,
                    table = relation.source.name,
                    schema = tableLabels[relation.source],
                    relation = relation.relation.name,
                )
            },
        )

    private fun toListedGroup(
        group: GroupPlacement,
        diagramId: String?,
    ): ListedGroup =
        ListedGroup(
            name = group.group.name,
            address = addressOrNull(diagramId) {
                Address(
                    diagram = it,
                    group = group.group.name,
                )
            },
            bounds = group.element.rect.toDiagramRect(),
            screenBounds = group.element.screenBounds(),
            selected = group.element.selected,
            highlighted = group.element.highlighted,
        )

    private fun toListedCallout(
        callout: ValueBinding,
        diagramId: String?,
    ): ListedCallout {
        // Callouts and shapes are shown and addressed by the first line of their label; for
        // example, a label "Note\nmore" is listed and addressed as "Note".
        val label = callout.label.firstLine()
        return ListedCallout(
            text = label,
            address = addressOrNull(diagramId) {
                Address(
                    diagram = it,
                    callout = label,
                )
            },
            bounds = callout.target.rect.toDiagramRect(),
            screenBounds = callout.target.screenBounds(),
            selected = callout.target.selected,
            highlighted = callout.target.highlighted,
        )
    }

    private fun toListedShape(
        shape: LabeledElement,
        diagramId: String?,
    ): ListedShape {
        val label = shape.label.firstLine()
        return ListedShape(
            text = label,
            kind = shape.shape.kind.toDiagramShapeKind(),
            processId = shape.shape.processId,
            link = shape.shape.link?.let { toShapeLink(it) },
            lines = shape.shape.lines.map { FlowLineBuilder.buildFlowLine(it, diagramId) },
            address = addressOrNull(diagramId) {
                Address(
                    diagram = it,
                    shape = label,
                )
            },
            bounds = shape.element.rect.toDiagramRect(),
            screenBounds = shape.element.screenBounds(),
            selected = shape.element.selected,
            highlighted = shape.element.highlighted,
        )
    }

    /**
     * Returns null both when the diagram id is unknown and when build throws
     * IllegalArgumentException, so one element whose Address cannot be formed does not abort the
     * whole listing.
     */
    private fun addressOrNull(
        diagramId: String?,
        build: (String) -> Address,
    ): Address? =
        try {
            diagramId?.let(build)
        } catch (_: IllegalArgumentException) {
            null
        }

    private fun List<String>.pathOf(): ItemGroup {
        return when {
            // A one-element path becomes NamedColumn with that name, and any other size becomes
            // NestedColumn with the whole list; for example, ["a"] gives NamedColumn("a") and
            // ["a","b"] gives NestedColumn(["a","b"]).
            this.size == 1 -> NamedColumn(this.single())
            else -> NestedColumn(this)
        }
    }

    /**
     * first() does not throw, because lineSequence yields at least one line even for empty text.
     */
    private fun String.firstLine(): String = this.lineSequence().first()

    private fun Bounds2.toDiagramRect(): DiagramRect =
        DiagramRect(this.x, this.y, this.width, this.height)

    private fun <T, R> List<T>.mapIfIncluded(
        element: DiagramElements,
        include: Set<DiagramElements>,
        mapper: (T) -> R,
    ): List<R> = if (element in include) this.map(mapper) else emptyList()
}
