/*
 * Renders a BentoFX container tree as indented text for DockManager.logTree, one line per branch,
 * leaf and dockable. Each line's indent is the base indent plus the container's depth, and
 * dockables sit one level deeper than their leaf. When a dockable's node is a DiagramEntry2, the
 * nested manager's tree prints right below that dockable, one level further in. Every visit
 * returns true, so the whole tree is covered.
 */
package unnamed

import software.coley.bentofx.dockable.Dockable
import software.coley.bentofx.layout.container.DockContainerBranch
import software.coley.bentofx.layout.container.DockContainerLeaf
import software.coley.bentofx.search.SearchVisitor

class DockTreePrinter internal constructor(
    private val manager: DockManager,
    private val builder: StringBuilder,
    private val indent: Int
) : SearchVisitor {
    override fun visitBranch(branch: DockContainerBranch): Boolean {
        manager.appendIndent(builder, indent + manager.depthOf(branch))
        builder.append("Branch: ").append(branch.identifier).append(" | Orientation: ").append(branch.orientation).append('\n')
        return true
    }

    override fun visitLeaf(leaf: DockContainerLeaf): Boolean {
        manager.appendIndent(builder, indent + manager.depthOf(leaf))
        builder.append("Leaf: ").append(leaf.identifier).append(" | Side: ").append(leaf.side).append('\n')
        return true
    }

    override fun visitDockable(dockable: Dockable): Boolean {
        // With base indent 0, a leaf at depth 1 puts its dockables at indent 2. A dockable with no
        // container gets indent 1.
        val nextIndent = indent + (dockable.container?.let(manager::depthOf) ?: 0) + 1
        manager.appendIndent(builder, nextIndent)
        builder.append("Dockable: ").append(dockable.title).append('\n')
        val nested = dockable.node as? DiagramEntry2 ?: return true
        manager.appendTree(builder, nested.dockManager().rootBranch, nextIndent + 1)
        return true
    }
}
