package unnamed

import javafx.scene.Node
import javafx.scene.Parent
import kotlin.sequences.generateSequence
import software.coley.bentofx.control.Header
import software.coley.bentofx.layout.container.DockContainerLeaf

/**
 * Lookups for BentoFX dock leaf headers and their buttons.
 */
object LeafHeaderFinder {

    /**
     * The header nodes of the dockables whose `node.id` equals [id], found by walking
     * every dock container leaf under [parent]. Headers without a scene are skipped.
     */
    fun findHeadersById(parent: Parent, id: String): List<Node> {
        // lookupAll("*") includes the parent itself when it matches, so a leaf passed directly as
        // the parent is searched too.
        val leaves = parent.lookupAll("*").filterIsInstance<DockContainerLeaf>()
        val headers = mutableListOf<Node>()
        for (leaf in leaves) {
            for (dockable in leaf.dockables) {
                // A dockable with no node never matches, even when the id is empty.
                if (dockable.node?.id == id) {
                    val header = leaf.getHeader(dockable)
                    // A header that has left its scene has no place on screen, so it is dropped
                    // here.
                    if (header != null && header.scene != null) headers.add(header)
                }
            }
        }
        return headers
    }

    /**
     * Whether any shown header registered for [id] is present but unselected.
     */
    fun hasUnselectedHeaderWithId(windowSource: WindowService, id: String): Boolean {
        // Windows with no scene or no root are skipped rather than failing the search.
        val roots = windowSource.showingWindows().mapNotNull { it.scene?.root }
        val headers = roots.flatMap { findHeadersById(it, id) }
        // False when no header matches, so an id with no shown tab reads as "nothing unselected".
        return headers.any(::isUnselectedHeader)
    }

    /**
     * The `.context-button` of the dock leaf that contains [node], or null.
     *
     * Only a button whose own nearest leaf is that same leaf counts.
     */
    fun findContextButton(node: Node): Node? {
        val leaf = findContainingLeaf(node) ?: return null
        // A nested leaf's buttons also turn up in lookupAll; the identity check rejects them so
        // only this leaf's own button is returned.
        return leaf.lookupAll(".context-button").firstOrNull { findContainingLeaf(it) === leaf }
    }

    /**
     * The first `.close-button` found under [node] that is not [node] itself, or null.
     */
    fun findOtherCloseButton(node: Node): Node? =
        node.lookupAll(".close-button").firstOrNull { it !== node }

    /**
     * Whether [node] is a dock button: a `context-button` in a leaf holding a dockable with a
     * non-blank id, or a `close-button` in a header whose dockable has a non-blank id.
     */
    fun isDockButton(node: Node): Boolean {
        if (node.styleClass.contains("context-button")) {
            // Any one dockable with a non-blank id makes the button count; a leaf holding only
            // blank or node-less dockables does not.
            return findContainingLeaf(node)?.dockables?.any { !it.node?.id.isNullOrBlank() } == true
        }
        if (node.styleClass.contains("close-button")) {
            // The walk starts at the parent, so a close button that is itself a Header is not
            // taken as its own header.
            val header = generateSequence(node.parent, ::parentOfHeader)
                .filterIsInstance<Header>()
                .firstOrNull() ?: return false
            return !header.dockable.node?.id.isNullOrBlank()
        }
        return false
    }

    /**
     * Whether [node] is the SELECTED tab of its dock leaf.
     */
    fun isSelectedHeader(node: Node): Boolean {
        val header = node as? Header ?: return false
        val dockable = header.dockable
        // A dockable with no container is treated as not selected rather than failing.
        val container = dockable.container ?: return false
        return container.getSelectedDockable() === dockable
    }

    private fun isUnselectedHeader(node: Node): Boolean {
        val header = node as? Header ?: return false
        val dockable = header.dockable
        val container = dockable.container ?: return false
        // Not the negation of isSelectedHeader: a non-header or a container-less dockable returns
        // false here as well.
        return container.getSelectedDockable() !== dockable
    }

    /**
     * Starts from the parent, so a leaf passed in is never returned as its own containing leaf.
     */
    private fun findContainingLeaf(node: Node): DockContainerLeaf? =
        generateSequence(node.parent, ::parentOfLeaf).filterIsInstance<DockContainerLeaf>().firstOrNull()

    private fun parentOfLeaf(node: Node): Parent? = node.parent

    private fun parentOfHeader(node: Node): Parent? = node.parent
}
