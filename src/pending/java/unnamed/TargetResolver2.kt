package unnamed

object TargetResolver2 {

    fun resolve(address: DiagramFormAddress, resolver: AddressResolver, factory: DiagramLocator): TreeTarget {
        // Resolves with ACT access, so the address must be usable for acting on, not only reading.
        val resolved: ResolvedAddress = resolver.resolve(address.idPath, ChooserStep.ACT)
        val window: ResolvedWindow = factory.locate(resolved.target, address.element)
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
            is Column2 -> "a column of the table \"${e.table}\""
            is Relation2 -> "the relation \"${e.name}\" of the table \"${e.table}\""
            is Callout -> "the callout \"${e.text}\""
            is Group2 -> "the group \"${e.name}\""
            is Shape2 -> "the shape \"${e.text}\""
        }
    }
}
