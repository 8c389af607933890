/*
 * Turns screen addresses into targets and readable text. resolve first resolves the diagram by the
 * address's idPath, then locates the addressed element inside the resolved target. It packs the
 * located unit, that target and a title normalized from the resolved label into a TreeTarget.
 * describe quotes the idPath for each address kind, and for diagram form addresses it quotes the
 * element's own name, table or text.
 */
package unnamed

object TargetResolver2 {

    fun resolve(address: DiagramFormAddress, resolver: AddressResolver, factory: DiagramLocator): TreeTarget {
        val resolved: WindowTarget = resolver.resolveDiagram(address.idPath, ChooserStep.ACT)
        // Needs resolved.target, so it can only run after resolveDiagram.
        val window: CaptureSource = factory.locate(resolved.target, address.element)
        return TreeTarget(
            window.unit,
            resolved.target,
            ScrollResultFactory.normalizeDiagramField(resolved.label, address.idPath)
        )
    }

    /** A short human-readable description of an address, for a tool's success and error texts. */
    fun describe(address: ScreenAddress): String = when (address) {
        is NodeAddress -> "the node \"${address.idPath}\""
        is CellAddress -> "a cell of the view \"${address.idPath}\""
        is TextAddress -> "a position in the editor \"${address.idPath}\""
        is WebElementAddress -> "an element of the web view \"${address.idPath}\""
        is DiagramFormAddress -> when (val e = address.element) {
            is TableRef2 -> "the table \"${e.name}\""
            is Column -> "a column of the table \"${e.table}\""
            is Relation -> "the relation \"${e.name}\" of the table \"${e.table}\""
            is Callout -> "the callout \"${e.text}\""
            is Group -> "the group \"${e.name}\""
            is Shape -> "the shape \"${e.text}\""
        }
    }
}
