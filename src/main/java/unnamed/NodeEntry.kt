package unnamed

/** A node paired with the form showing it. */
internal class NodeEntry(val node: TreeNodeUnit, val form: ViewPart)
