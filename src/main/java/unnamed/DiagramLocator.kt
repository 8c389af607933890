package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.Ambiguous
import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import unnamed.Group as GroupElement
import unnamed.Relation as RelationElement

import javafx.geometry.Point2D
import javafx.scene.Node

import kotlin.math.floor

/**
 * Resolves a [ScreenElement] address to the element it names on a diagram pane and picks a point
 * inside it that a click really reaches. When no tried point reaches it, the point is still handed
 * over, with a detail saying what the pane hits there instead. An address that names nothing on the
 * diagram, or more than one thing, is refused with the names that come closest.
 */
class DiagramLocator {

    /**
     * @param capture where a gesture starts, when one does. The table under that point is brought
     * to the front by the press, so the address is resolved with that table in front.
     */
    fun locate(pane: DiagramPane2, element: ScreenElement, capture: CaptureSource? = null): CaptureSource {
        val depict = capture?.let { depictAt(pane, it) }
        val located = resolve(PaneScreenMapper(pane, depict), element)
        if (depict != null && !located.complete) {
            if (!isResolvable(pane, element)) return located
            return located.withDetail("${located.detail}, with table \"${depict.entity.name}\" in front, where the press that starts the drag brings it")
        }
        return located
    }

    /** Whether [element] is reached by a click on the pane as it stands, with no table brought to the front. */
    private fun isResolvable(pane: DiagramPane2, element: ScreenElement): Boolean =
        resolve(PaneScreenMapper(pane, null), element).complete

    private fun resolve(mapper: PaneScreenMapper, element: ScreenElement): CaptureSource = when (element) {
        is TableRef2 -> resolveTable(mapper, element)
        is Column -> resolveColumn(mapper, element)
        is RelationElement -> resolveRelation(mapper, element)
        is Callout -> resolveCallout(mapper, element)
        is GroupElement -> resolveGroup(mapper, element)
        is Shape -> resolveShape(mapper, element)
    }

    /** [detail] is the only field that changes. */
    private fun CaptureSource.withDetail(detail: String): CaptureSource = copy(detail = detail)

    /**
     * Everything the diagram shows: its tables with their columns, the relations between them, the
     * groups, callouts and shapes, each with the point a click would use, and the state of the pane.
     */
    fun snapshot(pane: DiagramPane2): DiagramModel {
        val mapper = PaneScreenMapper(pane, null)
        val drawing = mapper.drawing
        val tables = tableModels(mapper)
        val relations = relationPlacements(mapper)
        val groups = drawing.groups.map { GroupPlacement(it, groupTarget(mapper, it)) }
        val callouts = drawing.callouts.map { ValueBinding(it, it.comment ?: "", calloutTarget(mapper, it)) }
        val shapes = drawing.shapes.map { LabeledElement(it, it.comment ?: "", shapeTarget(mapper, it)) }
        return DiagramModel(tables, relations, groups, callouts, shapes, mapper.visibleModelBounds(), mapper.zoom, mapper.routingState)
    }

    private fun tableModels(mapper: PaneScreenMapper): List<TableModel> =
        mapper.drawing.tableDepicts().map { depict ->
            TableModel(
                depict.entity,
                schemaNameOf(depict.entity),
                Bounds2(depict.position),
                tablePartTarget(mapper, depict, ColumnSection.HEADER, headerBounds(depict)),
                tableParts(depict),
                columnTargets(mapper, depict)
            )
        }

    /** Every relation of every table; a click point is looked for only on a line the router has drawn. */
    private fun relationPlacements(mapper: PaneScreenMapper): List<RelationPlacement> =
        mapper.drawing.tableDepicts()
            .flatMap { it.entity.relations }
            .map { relation ->
                val drawn = mapper.drawing.routing.relationRoutes.containsKey(relation)
                val target = if (drawn && mapper.routingState.isConnected) relationLineTarget(mapper, relation) else null
                RelationPlacement(relation, relation.entity, relation.targetEntity, drawn, target)
            }

    private fun resolveTable(mapper: PaneScreenMapper, element: TableRef2): CaptureSource {
        val detail = element.describe()
        val depict = findDepict(mapper.drawing, element.name, element.schema, detail)
        val bounds = when (element.part) {
            ColumnSection.HEADER -> headerBounds(depict)
            ColumnSection.MORE_COLUMNS -> {
                // A table that hides no column draws no such strip.
                if (depict.hiddenAttributes.isEmpty()) {
                    throw notFound(
                        "table \"${element.name}\" hides no column on this diagram, so it has no ${ColumnSection.MORE_COLUMNS.part} strip; its parts are ${ColumnSection.HEADER.part} alone",
                        detail
                    )
                }
                moreColumnsBounds(depict)
            }
        }
        return tablePartTarget(mapper, depict, element.part, bounds)
    }

    private fun resolveColumn(mapper: PaneScreenMapper, element: Column): CaptureSource {
        val detail = element.describe()
        val depict = findDepict(mapper.drawing, element.table, element.schema, detail)
        val attribute = findAttribute(depict, element.path, detail)
        val index = depict.visibleAttributes.indexOf(attribute)
        if (index < 0) throw explainColumnAbsent(depict, attribute, element, detail)
        val bounds = partBounds(mapper.pane, depict, attribute, index, element.part, detail)
        return columnPartTarget(mapper, depict, attribute, element.part, bounds)
    }

    /** Why a column of the model has no row on the diagram: hidden itself, or under a hidden or collapsed ancestor. */
    private fun explainColumnAbsent(depict: Depict, attribute: Attribute, element: Column, detail: String): DetailedException {
        val column = "column ${quoteList(element.path)} of table \"${element.table}\""
        if (attribute in depict.hiddenAttributes) {
            return notFound(
                "$column is hidden on this diagram, so it has no row; the way to reach it is the table's ${ColumnSection.MORE_COLUMNS.part} part",
                detail
            )
        }
        for (ancestor in attribute.ancestors()) {
            if (ancestor in depict.hiddenAttributes) {
                return notFound(
                    "$column is not shown on this diagram: its ancestor column \"${ancestor.name}\" is hidden, and everything under it with it; reveal it through the table's ${ColumnSection.MORE_COLUMNS.part} part",
                    detail
                )
            }
            if (ancestor !in depict.expandedAttributes) {
                return notFound(
                    "$column is not shown on this diagram: its ancestor column \"${ancestor.name}\" is collapsed; expand it through the ${AddressKind.COLLAPSE.part} part of \"${ancestor.name}\"",
                    detail
                )
            }
        }
        return notFound(
            "$column is not among the rows this diagram shows, although neither it nor an ancestor of it is hidden or collapsed",
            detail
        )
    }

    /** The parents of a column, outermost first. */
    private fun Attribute.ancestors(): List<Attribute> =
        generateSequence(parentAttribute) { it.parentAttribute }.toList().asReversed()

    /** A relation is reached only by its line, so it is refused while the router has not drawn one. */
    private fun resolveRelation(mapper: PaneScreenMapper, element: RelationElement): CaptureSource {
        val detail = element.describe()
        val depict = findDepict(mapper.drawing, element.table, element.schema, detail)
        val relation = findRelation(depict.entity, element, detail)

        if (!mapper.routingState.isConnected) throw explainNoRouting(mapper, element)
        if (!mapper.drawing.routing.relationRoutes.containsKey(relation)) throw explainUnrouted(mapper, relation, element, detail)

        return relationLineTarget(mapper, relation)
    }

    private fun findRelation(entity: Entity, element: RelationElement, detail: String): Relation {
        val matches = entity.relations.filter { it.name == element.name }
        if (matches.isEmpty()) {
            val names = entity.relations.map { it.name }
            val near = names.filter { it.equals(element.name, ignoreCase = true) }.ifEmpty { names }
            val inTable = if (near.isEmpty()) "; it has no foreign key at all" else "; its foreign keys: ${near.joinToString { "\"$it\"" }}"
            throw notFound("table \"${element.table}\" has no foreign key named \"${element.name}\"$inTable", detail, near)
        }
        if (matches.size > 1) {
            val which = matches.joinToString { describeRelation(it) }
            throw ambiguous(
                "table \"${element.table}\" holds ${matches.size} relations named \"${element.name}\", which no field of the address tells apart: $which",
                detail, matches.map { describeRelation(it) }
            )
        }
        return matches.single()
    }

    private fun explainNoRouting(mapper: PaneScreenMapper, element: RelationElement): DetailedException {
        val wait = when (mapper.routingState) {
            ConnectionState.Reconnecting -> "; wait_until_idle first"
            ConnectionState.DragInProgress -> "; the lines return once the drag ends"
            else -> ""
        }
        val message = "relation \"${element.name}\" has no line yet: the routing status of this diagram is ${mapper.routingState.toRoutingStatus()}, and a relation has a line once it reads ${RoutingStatus.CONNECTED_ALL} or ${RoutingStatus.CONNECTED_SOME}$wait"
        val failure = NotActionable(
            check = "ROUTED",
            path = NodeSource2(mapper.pane).idPath(),
            detail = "routing status ${mapper.routingState}"
        )
        return DetailedException(message, JsonEncoder.encode(NotActionable.serializer(), failure))
    }

    private fun explainUnrouted(mapper: PaneScreenMapper, relation: Relation, element: RelationElement, detail: String): DetailedException {
        val target = relation.targetEntity
        val reason = when {
            target != null && mapper.drawing.getDepictIncludingShapeFor(target) == null ->
                ": its target \"${target.name}\" is not on this diagram"
            mapper.drawing.isRelationHidden(relation) -> ": the diagram hides it"
            else -> ""
        }
        return notFound(
            "the router drew no line for relation \"${element.name}\" of table \"${element.table}\" on this diagram$reason",
            detail
        )
    }

    private fun resolveCallout(mapper: PaneScreenMapper, element: Callout): CaptureSource {
        val detail = element.describe()
        val callouts = mapper.drawing.callouts
        val matches = callouts.filterByText(element.text) { it.comment }
        if (matches.isEmpty()) {
            val heads = callouts.mapNotNull { it.comment?.firstLine() }
            val inDrawing = if (heads.isEmpty()) "; the diagram has no callout" else "; the callouts it has, by their first line: ${heads.joinToString { "\"$it\"" }}"
            throw notFound("no callout on this diagram starts with \"${element.text}\"$inDrawing", detail, nearest = heads)
        }
        if (matches.size > 1) {
            val texts = matches.map { it.comment ?: "" }
            throw ambiguous(
                "\"${element.text}\" begins ${matches.size} callouts on this diagram; give more of the text to tell them apart: ${texts.joinToString { "\"$it\"" }}",
                detail, texts
            )
        }
        return calloutTarget(mapper, matches.single())
    }

    private fun resolveShape(mapper: PaneScreenMapper, element: Shape): CaptureSource {
        val detail = element.describe()
        val shapes = mapper.drawing.shapes
        val matches = shapes.filterByText(element.text) { it.comment }
        if (matches.isEmpty()) {
            val heads = shapes.mapNotNull { it.comment?.firstLine() }
            val inDrawing = if (heads.isEmpty()) "; the diagram has no shape" else "; the shapes it has, by their first line: ${heads.joinToString { "\"$it\"" }}"
            throw notFound("no shape on this diagram starts with \"${element.text}\"$inDrawing", detail, nearest = heads)
        }
        if (matches.size > 1) {
            val texts = matches.map { it.comment ?: "" }
            throw ambiguous(
                "\"${element.text}\" begins ${matches.size} shapes on this diagram; give more of the text to tell them apart: ${texts.joinToString { "\"$it\"" }}",
                detail, texts
            )
        }
        return shapeTarget(mapper, matches.single())
    }

    private fun resolveGroup(mapper: PaneScreenMapper, element: GroupElement): CaptureSource {
        val detail = element.describe()
        val groups = mapper.drawing.groups
        val matches = groups.filter { it.name == element.name }
        if (matches.isEmpty()) {
            val names = groups.map { it.name }
            val near = names.filter { it.equals(element.name, ignoreCase = true) }.ifEmpty { names }
            val inDrawing = if (near.isEmpty()) "; the diagram has no group" else "; the groups it has: ${near.joinToString { "\"$it\"" }}"
            throw notFound("no group on this diagram is named \"${element.name}\"$inDrawing", detail, nearest = near)
        }
        if (matches.size > 1) {
            val descriptions = matches.map { describeGroup(it) }
            throw ambiguous(
                "${matches.size} groups on this diagram are named \"${element.name}\", which no field of the address tells apart: ${descriptions.joinToString()}",
                detail, descriptions
            )
        }
        return groupTarget(mapper, matches.single())
    }

    private fun tablePartTarget(mapper: PaneScreenMapper, depict: Depict, part: ColumnSection, bounds: Bounds2): CaptureSource {
        val point = findFreePoint(
            mapper, bounds, UnitMatcher(depict.entity, part.toTableKind()),
            "the ${part.part} part of table \"${depict.entity.name}\""
        )
        return mapper.toScreenElement(DiagramElementKind.TABLE, depict.entity, bounds, point)
    }

    /** When the pane warns that columns cannot be clicked as it stands, the middle of the part is handed over with that warning. */
    private fun columnPartTarget(mapper: PaneScreenMapper, depict: Depict, attribute: Attribute, part: AddressKind, bounds: Bounds2): CaptureSource {
        val warning = mapper.columnsZoomWarning()
        val point = if (warning != null) AnchoredPoint(center(bounds), warning)
        else findFreePoint(
            mapper, bounds, UnitMatcher(attribute, part.toColumnKind()),
            "the ${part.part} part of column \"${attribute.name}\" of table \"${depict.entity.name}\""
        )
        return mapper.toScreenElement(DiagramElementKind.COLUMN, attribute, bounds, point)
    }

    private fun calloutTarget(mapper: PaneScreenMapper, callout: Callout2): CaptureSource {
        val point = findFreePoint(mapper, callout.position, UnitMatcher(callout, null), describe(callout))
        return mapper.toScreenElement(DiagramElementKind.CALLOUT, callout, callout.position, point)
    }

    private fun shapeTarget(mapper: PaneScreenMapper, shape: Shape3): CaptureSource {
        val point = findFreePoint(mapper, shape.depict.position, UnitMatcher(shape, null), describe(shape))
        return mapper.toScreenElement(DiagramElementKind.SHAPE, shape, shape.depict.position, point)
    }

    private fun groupTarget(mapper: PaneScreenMapper, group: Group): CaptureSource =
        mapper.toScreenElement(DiagramElementKind.GROUP, group, group.position, groupBandPoint(mapper, group))

    /**
     * Tries a grid of points over [bounds] and returns the first one where the pane hits what
     * [matcher] accepts; otherwise the centre, with what the pane hit at each point tried.
     */
    private fun findFreePoint(mapper: PaneScreenMapper, bounds: Bounds2, matcher: UnitMatcher, where: String): AnchoredPoint {
        val misses = LinkedHashMap<String, MutableList<String>>()
        for ((fx, fy) in gridFractions) {
            val point = Point2D(bounds.x + bounds.width * fx, bounds.y + bounds.height * fy)
            val hit = mapper.findElementAt(point)
            if (matcher.matches(hit)) return AnchoredPoint(point, null)
            misses.getOrPut(describe(hit)) { ArrayList() }.add("(${point.x}, ${point.y})")
        }
        val record = misses.entries.joinToString("; ") { (what, points) -> "the pane hits $what at ${points.joinToString()}" }
        return AnchoredPoint(center(bounds), "no point tried inside $where is free for a click: $record")
    }

    /** Items whose text equals [text] or whose first line does, when exactly one does; else those whose text starts with it. */
    private fun <T> List<T>.filterByText(text: String, textOf: (T) -> String?): List<T> {
        val exact = filter {
            val value = textOf(it)
            value != null && (value == text || value.firstLine() == text)
        }
        if (exact.size == 1) return exact
        return filter { textOf(it)?.startsWith(text) == true }
    }

    /**
     * A press on a table inside a group goes to the table, so the group is clicked on the band
     * above its topmost table.
     */
    private fun groupBandPoint(mapper: PaneScreenMapper, group: Group): AnchoredPoint {
        val bounds = group.position
        val top = group.depicts.minOfOrNull { it.position.y }
        val band = ((top ?: (bounds.y + bounds.height)) - bounds.y).coerceIn(0.0, bounds.height)
        val y = bounds.y + band / 2

        val record = mutableListOf<String>()
        for (fraction in lineFractions) {
            val point = Point2D(bounds.x + bounds.width * fraction, y)
            val hit = mapper.findElementAt(point)
            if (hit.unit === group) return AnchoredPoint(point, null)
            record += "at (${point.x}, ${point.y}) the pane hits ${describe(hit)}"
        }
        return AnchoredPoint(
            Point2D(bounds.x + bounds.width / 2, y),
            "no point tried on the name band of group \"${group.name}\" is free for a click: ${record.joinToString("; ")}"
        )
    }

    /** A relation is clicked on its line; when the pane warns about lines, the middle of the line is handed over with the warning. */
    private fun relationLineTarget(mapper: PaneScreenMapper, relation: Relation): CaptureSource {
        val path = PathBuilder()
        mapper.drawing.routing.traceRelation(relation, path)
        val warning = mapper.relationZoomWarning()
        val point = if (warning != null) AnchoredPoint(snapToGrid(path.pointAt(0.5)), warning) else findLinePoint(mapper, relation, path)
        return mapper.toScreenElement(DiagramElementKind.RELATION, relation, path.bounds(), point)
    }

    /** Tries points along the line, snapped to the grid cell they fall in, and keeps the first the pane answers with the relation. */
    private fun findLinePoint(mapper: PaneScreenMapper, relation: Relation, path: PathBuilder): AnchoredPoint {
        val record = mutableListOf<String>()
        for (fraction in lineFractions) {
            val point = snapToGrid(path.pointAt(fraction))
            val hit = mapper.findElementAt(point)
            if (hit.unit === relation) return AnchoredPoint(point, null)
            record += describeLineMiss(mapper, fraction, point, hit)
        }
        return AnchoredPoint(
            snapToGrid(path.pointAt(0.5)),
            "no point tried on the line of relation \"${relation.name}\" is free for a click: ${record.joinToString("; ")}"
        )
    }

    private fun describeLineMiss(mapper: PaneScreenMapper, fraction: Double, point: Point2D, hit: ElementHit): String {
        val at = "at $fraction of its length (${point.x}, ${point.y}) the pane"
        val unit = hit.unit
        if (unit != null && unit !is Group) return "$at hits ${describe(hit)}"
        val relations = mapper.findRoutesAt(point)
        val found = if (relations.isEmpty()) "finds no relation"
        else "finds ${relations.size} relations, ${relations.joinToString { "\"${it.name}\"" }}"
        return if (unit == null) "$at $found" else "$at $found, and hits ${describe(hit)}"
    }

    /** The centre of the grid cell [point] falls in. */
    private fun snapToGrid(point: Point2D): Point2D {
        val cell = RelationRouting.gridSize
        return Point2D((floor(point.x / cell) + 0.5) * cell, (floor(point.y / cell) + 0.5) * cell)
    }

    private fun center(bounds: Bounds2) = Point2D(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2)

    private fun AddressKind.toColumnKind(): NodeElement = when (this) {
        AddressKind.NAME -> NodeElement.column
        AddressKind.FK -> NodeElement.fk
        AddressKind.INDEX -> NodeElement.index
        AddressKind.COLLAPSE -> NodeElement.collapse
        AddressKind.CHECKBOX -> NodeElement.checkbox
    }

    private fun ColumnSection.toTableKind(): NodeElement = when (this) {
        ColumnSection.HEADER -> NodeElement.column
        ColumnSection.MORE_COLUMNS -> NodeElement.moreColumns
    }

    private fun NodeElement?.toPartKind(): AddressKind = when (this) {
        NodeElement.index -> AddressKind.INDEX
        NodeElement.fk -> AddressKind.FK
        NodeElement.collapse -> AddressKind.COLLAPSE
        NodeElement.checkbox -> AddressKind.CHECKBOX
        else -> AddressKind.NAME
    }

    /** What the pane hit at a point, named the way addresses name things. */
    private fun describe(hit: ElementHit): String {
        val unit = hit.unit ?: return "nothing"
        val isTable = unit is Entity && unit !is Shape3
        return when {
            unit is Attribute -> "the ${hit.part.toPartKind().part} part of column \"${unit.name}\" of table \"${unit.entity.name}\""
            isTable && hit.part == NodeElement.moreColumns -> "the ${ColumnSection.MORE_COLUMNS.part} part of table \"${unit.name}\""
            else -> describe(unit)
        }
    }

    private fun describe(unit: TreeUnit): String = when (unit) {
        is Callout2 -> "the callout \"${unit.comment?.firstLine() ?: ""}\""
        is Shape3 -> "the shape \"${unit.comment?.firstLine() ?: ""}\""
        is Group -> "the group \"${unit.name}\""
        is Relation -> "relation \"${unit.name}\""
        is Attribute -> "column \"${unit.name}\" of table \"${unit.entity.name}\""
        else -> "the table \"${unit.name}\""
    }

    /**
     * The columns of a table in the order they are drawn, with the hidden ones behind them. A
     * hidden column has no row, so it gets no target and no parts.
     */
    private fun columnTargets(mapper: PaneScreenMapper, depict: Depict): List<AttributeEntry> {
        val visible = depict.visibleAttributes.mapIndexed { index, attribute ->
            val bounds = cellBounds(mapper.pane, depict, attribute, index)
            AttributeEntry(
                attribute,
                namePath(attribute),
                false,
                columnPartTarget(mapper, depict, attribute, AddressKind.NAME, bounds),
                columnPartsFor(mapper.pane, attribute)
            )
        }
        val hidden = depict.hiddenAttributes.map { attribute ->
            AttributeEntry(attribute, namePath(attribute), true, null, emptyList())
        }
        return visible + hidden
    }

    /** The parts a column has on this pane: the check box in place of the index, the collapse toggle only on a collapsable column. */
    private fun columnPartsFor(pane: DiagramPane2, attribute: Attribute): List<AddressKind> = buildList {
        add(AddressKind.NAME)
        when {
            pane.drawsCheckBoxes -> add(AddressKind.CHECKBOX)
            !attribute.isCollapsable -> add(AddressKind.INDEX)
        }
        if (attribute.isCollapsable) add(AddressKind.COLLAPSE)
        add(AddressKind.FK)
    }

    /** The names from the outermost column down to [attribute]. */
    private fun namePath(attribute: Attribute): List<String> =
        generateSequence(attribute) { it.parentAttribute }
            .map { it.name }
            .toList()
            .asReversed()

    /** The rectangle of one part of a column's row; a part the column does not have on this pane is refused. */
    private fun partBounds(pane: DiagramPane2, depict: Depict, attribute: Attribute, index: Int, kind: AddressKind, detail: String): Bounds2 {
        requirePartApplies(pane, depict, attribute, kind, detail)

        val cell = RelationRouting.gridSize
        val x = depict.position.x
        val width = depict.position.width
        val y = depict.position.y + (index + 2) * cell
        val toggleIndent = cell + RelationRouting.indentStep * (1 + AttributeDepth.depthOf(attribute))
        return when (kind) {
            AddressKind.NAME -> cellBounds(pane, depict, attribute, index)
            AddressKind.FK -> Bounds2(x + width - cell, y, cell, cell)
            AddressKind.INDEX -> Bounds2(x, y, cell, cell)
            AddressKind.COLLAPSE -> if (pane.drawsCheckBoxes) Bounds2(x + cell, y, cell, cell) else Bounds2(x, y, toggleIndent, cell)
            AddressKind.CHECKBOX -> Bounds2(x, y, cell, cell)
        }
    }

    /** Refuses a part the column does not draw on this pane, saying which cell is there instead. */
    private fun requirePartApplies(pane: DiagramPane2, depict: Depict, attribute: Attribute, kind: AddressKind, detail: String) {
        val column = "column \"${attribute.name}\" of table \"${depict.entity.name}\""
        when (kind) {
            AddressKind.NAME, AddressKind.FK -> Unit // every column draws both, whatever the pane

            AddressKind.INDEX -> {
                if (pane.drawsCheckBoxes) throw notFound(
                    "$column has no ${kind.part} part on this pane, which draws check boxes: its leftmost cell is the ${AddressKind.CHECKBOX.part} part",
                    detail
                )
                if (attribute.isCollapsable) throw notFound(
                    "$column has no ${kind.part} part: it is collapsable, and its leftmost cell is the ${AddressKind.COLLAPSE.part} part",
                    detail
                )
            }

            AddressKind.COLLAPSE -> if (!attribute.isCollapsable) throw notFound(
                "$column is not collapsable, so it has no ${kind.part} part",
                detail
            )

            AddressKind.CHECKBOX -> if (!pane.drawsCheckBoxes) throw notFound(
                "$column has no ${kind.part} part: this pane draws no check boxes",
                detail
            )
        }
    }

    /**
     * The name cell of a column's row: it starts after the check box and toggle cells on a pane with
     * check boxes, after the indented toggle on a collapsable column, and after the index cell
     * otherwise, and it stops before the foreign key cell.
     */
    private fun cellBounds(pane: DiagramPane2, depict: Depict, attribute: Attribute, index: Int): Bounds2 {
        val cell = RelationRouting.gridSize
        val indent = when {
            pane.drawsCheckBoxes -> 2 * cell
            attribute.isCollapsable -> cell + RelationRouting.indentStep * (1 + AttributeDepth.depthOf(attribute))
            else -> cell
        }
        return Bounds2(
            depict.position.x + indent,
            depict.position.y + (index + 2) * cell,
            depict.position.width - cell - indent,
            cell
        )
    }

    private fun headerBounds(depict: Depict): Bounds2 =
        // The header is as high as the painter draws it: one and a bit grid cells.
        Bounds2(depict.position.x, depict.position.y + Drawing.headerOffset(), depict.position.width, RelationRouting.gridSize * 1.55)

    /** The strip below the last visible row, down to the bottom of the table. */
    private fun moreColumnsBounds(depict: Depict): Bounds2 {
        val top = (depict.visibleAttributes.size + 2) * RelationRouting.gridSize
        return Bounds2(depict.position.x, depict.position.y + top, depict.position.width, depict.position.height - top)
    }

    private fun tableParts(depict: Depict): List<ColumnSection> =
        if (depict.hiddenAttributes.isEmpty()) listOf(ColumnSection.HEADER) else listOf(ColumnSection.HEADER, ColumnSection.MORE_COLUMNS)

    /** The depicts of tables and views, leaving out shapes. */
    private fun Drawing.tableDepicts(): List<Depict> = depicts.filter { it.entity !is Shape3 }

    // ---- finding the entity ----

    private fun findDepict(drawing: Drawing, name: String, schema: String?, detail: String): Depict {
        val matches = drawing.tableDepicts().filter { it.entity.name == name }
        if (matches.isEmpty()) throw tableNotFound(drawing, name, detail)
        val inSchema = if (schema == null) matches else matches.filter { schemaNameOf(it.entity) == schema }
        if (inSchema.isEmpty()) {
            val names = matches.map { it.entity.nameWithSchemaName }
            throw notFound(
                "table \"$name\" is on this diagram as ${names.joinToString { "\"$it\"" }}, not in schema \"$schema\"",
                detail, nearest = names
            )
        }
        if (inSchema.size > 1) {
            val names = inSchema.map { it.entity.nameWithSchemaName }
            throw ambiguous(
                "table \"$name\" is on this diagram in ${inSchema.size} schemas; say which with schema: ${names.joinToString { "\"$it\"" }}",
                detail, names
            )
        }
        return inSchema.single()
    }

    /** Tells a table the project has but the diagram does not show from a name nothing answers to, with the names differing only in case. */
    private fun tableNotFound(drawing: Drawing, name: String, detail: String): DetailedException {
        val onDiagram = drawing.tableDepicts().filter { it.entity.name.equals(name, ignoreCase = true) }
        val nearest = onDiagram.map { it.entity.nameWithSchemaName }
        val near = if (nearest.isEmpty()) "" else "; the nearest names on it: ${nearest.joinToString { "\"$it\"" }}"
        val reason = if (hasTable(drawing, name))
            "table \"$name\" is in the model but not on this diagram, and only what the diagram shows can be addressed$near"
        else
            "no table named \"$name\" is on this diagram$near"
        return notFound(reason, detail, nearest)
    }

    /** Whether any schema of the diagram's project has a table or view named [name]. */
    private fun hasTable(drawing: Drawing, name: String): Boolean {
        val diagram = drawing as? Diagram ?: return false
        return diagram.project.schemas
            .any { schema -> schema.tables.any { it.name == name } || schema.views.any { it.name == name } }
    }

    /** Follows [path] down through the sub-columns, one name per level. */
    private fun findAttribute(depict: Depict, path: List<String>, detail: String): Attribute {
        var attributes = depict.entity.attributes
        var found: Attribute? = null
        for (name in path) {
            val up = found
            found = attributes.find { it.name == name } ?: throw noSuchColumn(depict, up, name, attributes, detail)
            attributes = found.subAttributes ?: emptyList()
        }
        return found!!
    }

    /** Names the columns of the level that was searched, narrowed to the ones differing only in case when there are any. */
    private fun noSuchColumn(depict: Depict, within: Attribute?, name: String, available: List<Attribute>, detail: String): DetailedException {
        val columns = available.map { it.name }
        val nearest = columns.filter { it.equals(name, ignoreCase = true) }.ifEmpty { columns }
        val location = if (within == null) "table \"${depict.entity.name}\"" else "column \"${within.name}\" of table \"${depict.entity.name}\""
        val onIt = if (nearest.isEmpty()) "" else "; the columns it has: ${nearest.joinToString { "\"$it\"" }}"
        return notFound("$location has no column named \"$name\"$onIt", detail, nearest)
    }

    // ---- what the address says, named back ----

    private fun String.firstLine(): String = lineSequence().first()

    private fun ScreenElement.describe(): String = when (this) {
        is TableRef2 -> "table \"$name\"${inSchema(schema)}, part ${part.part}"
        is Column -> "column ${quoteList(path)} of table \"$table\"${inSchema(schema)}, part ${part.part}"
        is RelationElement -> "relation \"$name\" of table \"$table\"${inSchema(schema)}"
        is Callout -> "callout \"$text\""
        is GroupElement -> "group \"$name\""
        is Shape -> "shape \"$text\""
    }

    private fun inSchema(schema: String?): String = schema?.let { " in schema \"$it\"" } ?: ""

    private fun quoteList(path: List<String>): String =
        if (path.size == 1) "\"${path.single()}\"" else path.map { "\"$it\"" }.toString()

    private fun describeRelation(relation: Relation): String =
        "\"${relation.name}\" from ${relation.columnsName} to \"${relation.targetEntity?.nameWithSchemaName}\""

    private fun describeGroup(group: Group): String =
        "\"${group.name}\" at (${group.position.x}, ${group.position.y}) holding ${group.depicts.joinToString { "\"${it.entity.name}\"" }}"

    private fun notFound(message: String, address: String, nearest: List<String> = emptyList()): DetailedException =
        DetailedException(message, JsonEncoder.encode(NotFound.serializer(), NotFound(what = address, nearest = nearest)))

    private fun ambiguous(message: String, address: String, candidates: List<String>): DetailedException =
        DetailedException(message, JsonEncoder.encode(Ambiguous.serializer(), Ambiguous(what = address, matches = candidates)))

    /** The table under the captured screen point, unless a callout or a shape is hit there. */
    private fun depictAt(pane: DiagramPane2, capture: CaptureSource): Depict? {
        val local = pane.canvas().screenToLocal(capture.screenAnchor) ?: return null
        val hit = pane.hitTest(local.x, local.y)
        return if (hit.unit !is Callout2 && hit.unit !is Shape3) hit.depict else null
    }

    /**
     * Adds the line the router drew for [relation] to [path], through the centres of the grid cells it
     * passes, from its start cell to its end cell; nothing for a relation that has no route.
     */
    private fun RelationRouting.traceRelation(relation: Relation, path: PathBuilder) {
        val route = relationRoutes[relation] ?: return
        val cell = RelationRouting.gridSize
        var x = route.startX
        var y = route.startY
        path.moveTo2((x + 0.5) * cell, (y + 0.5) * cell)
        var dir = ((cells[x][y] shr 10) and 3).toInt()
        // The same step bound as walkRoute, against a malformed grid.
        for (step in 0 until 10200) {
            val nx = x + RelationRouting.dirX[dir]
            val ny = y + RelationRouting.dirY[dir]
            if (nx !in 0..<width || ny !in 0..<rows) return
            x = nx
            y = ny
            path.lineTo2((x + 0.5) * cell, (y + 0.5) * cell)
            val state = cells[x][y] and 0xf00000L
            if (state == 0x800000L) return
            // A crossing keeps the direction; every other cell gives its forward direction.
            if (state != 0x200000L) dir = ((cells[x][y] shr 10) and 3).toInt()
        }
    }

    companion object {
        /** Fractions along a line or a band at which a click is tried, the middle first. */
        private val lineFractions = listOf(0.5, 0.25, 0.75)

        /** Fractions of a rectangle's width and height at which a click is tried, the centre first. */
        private val gridFractions = listOf(
            0.5 to 0.5,
            0.25 to 0.5,
            0.75 to 0.5,
            0.5 to 0.25,
            0.5 to 0.75,
            0.25 to 0.25,
            0.75 to 0.25,
            0.25 to 0.75,
            0.75 to 0.75
        )
    }
}
