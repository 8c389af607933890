package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramMatchInfo
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import unnamed.Group as GroupElement
import unnamed.Relation as RelationElement

/** Turns the diagram model behind an element into a match report and the address that names it. */
object ScrollResultFactory {

    internal fun toMatchInfo(
        snapshot: CaptureSource,
        diagramLabel: String,
        diagram: String,
        element: ScreenElement,
    ): DiagramMatchInfo = DiagramMatchInfo(
        snapshot.kind,
        labelOf(snapshot.unit),
        snapshot.rect.toRect(),
        snapshot.screenBounds,
        ScreenPoint(snapshot.screenAnchor.x, snapshot.screenAnchor.y),
        snapshot.fullyVisible,
        snapshot.isClickable,
        snapshot.reason(),
        snapshot.selected,
        snapshot.highlighted,
        snapshot.zoom,
        snapshot.routingState.toRoutingStatus(),
        element.toAddress(normalizeDiagramField(diagramLabel, diagram), snapshot.unit),
    )

    /** The address that names the element on [diagram]. */
    private fun ScreenElement.toAddress(diagram: String, unit: TreeUnit): Address = when (this) {
        is TableRef2 -> Address(
            diagram = diagram,
            table = name,
            schema = schemaNameOf(unit as Entity),
            part = partUnlessHeader(part),
        )
        is Column -> Address(
            diagram = diagram,
            table = table,
            column = toAddressPath(path),
            schema = schemaNameOf((unit as Attribute).entity),
            part = partUnlessName(part),
        )
        is RelationElement -> Address(
            diagram = diagram,
            table = table,
            relation = name,
            schema = schemaNameOf((unit as Relation).entity),
        )
        is Callout -> Address(diagram = diagram, callout = text)
        is GroupElement -> Address(diagram = diagram, group = name)
        is Shape -> Address(diagram = diagram, shape = text)
    }

    /** The part, left out where it is the default one. */
    private fun partUnlessName(part: AddressKind): AddressPart? = part.part().takeUnless { part == AddressKind.NAME }

    /**
     * The header is a column's default part, so it is left out of the address, just as the name is
     * for a table.
     */
    private fun partUnlessHeader(part: ColumnSection): AddressPart? = part.part().takeUnless { part == ColumnSection.HEADER }

    /** A one-element path is a plain column name; a longer one stays a path. */
    private fun toAddressPath(path: List<String>): ItemGroup = when (path.size) {
        // For example ["a"] becomes the plain name a, while ["a", "b"] stays a nested path.
        1 -> NamedColumn(path.single())
        else -> NestedColumn(path)
    }

    /** The diagram field of an address: [diagram] parsed as an id path, or [callerWord] where it is none. */
    fun normalizeDiagramField(diagram: String, callerWord: String): String = try {
        // Falls back to callerWord whenever the label does not parse as an id path; the parse
        // error itself is dropped.
        IdListParser.parseIds("the diagram field of an address", diagram)
    } catch (e: IllegalArgumentException) {
        callerWord
    }

    private fun labelOf(unit: TreeUnit): String = when (unit) {
        is Callout2 -> (unit.comment ?: "").lineSequence().first()
        is Shape3 -> (unit.comment ?: "").lineSequence().first()
        else -> unit.name
    }

    private fun Bounds2.toRect(): DiagramRect = DiagramRect(
        x,
        y,
        width,
        height,
    )
}
