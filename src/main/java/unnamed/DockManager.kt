/*
 * Builds a BentoFX docking layout under one root branch and walks that layout for queries and
 * upkeep. The constructor registers the placeholder and header factories on the Bento instance.
 * createBranch, addDockable and addSidebar then grow the tree under rootBranch. Most queries go
 * through visitContainers, which descends branches recursively and hands each (leaf, dockable)
 * pair to a visitor. When a dockable's node is a DiagramEntry2, the walk also follows the root
 * branch of that node's own DockManager, so nested layouts are searched as well. Dock event
 * handling is opt-in: installEventHandler must be called before onDockEvent's header-side and
 * close-veto rules apply.
 */
package unnamed

import javafx.geometry.Orientation
import javafx.geometry.Side
import javafx.scene.Node
import javafx.scene.control.Label

import org.apache.logging.log4j.LogManager

import software.coley.bentofx.Bento
import software.coley.bentofx.building.DockBuilding
import software.coley.bentofx.control.HeaderPane
import software.coley.bentofx.dockable.Dockable
import software.coley.bentofx.event.DockEvent
import software.coley.bentofx.event.DockEventListener
import software.coley.bentofx.layout.DockContainer
import software.coley.bentofx.layout.container.DockContainerBranch
import software.coley.bentofx.layout.container.DockContainerLeaf
import software.coley.bentofx.layout.container.DockContainerRootBranch

/**
 * Manages docking operations within the application using BentoFX.
 *
 * @param orientation The initial orientation of the root container branch.
 */
class DockManager @JvmOverloads constructor(
    orientation: Orientation = Orientation.HORIZONTAL
) {
    private val bento: Bento = DockingBento()
    private val building: DockBuilding = bento.dockBuilding()
    /**
     * The root's identifier is "root". The constructor orientation applies only to this root;
     * branches from createBranch default to VERTICAL instead.
     */
    val rootBranch: DockContainerRootBranch = building.root("root").also {
        it.orientation = orientation
    }

    /**
     * Each factory is a companion function, so none of them captures this manager's state and all
     * managers render placeholders and headers the same way.
     */
    init {
        bento.placeholderBuilding().setDockablePlaceholderFactory(::createEmptyAreaLabel)
        bento.placeholderBuilding().setContainerPlaceholderFactory(::createEmptyContainerLabel)
        bento.controlsBuilding().setHeaderPaneFactory(::createHeader)
    }

    /**
     * A manager that never calls this gets no automatic TOP header side and no close veto from
     * onDockEvent.
     */
    fun installEventHandler() {
        bento.events().addEventListener(::onDockEvent)
    }

    fun addEventListener(listener: DockEventListener) {
        bento.events().addEventListener(listener)
    }

    /**
     * Creates a new branch within the dock manager.
     *
     * @param orientation The orientation of the branch.
     * @param resizableWithParent Whether the branch is resizable with its parent.
     * @param pruneWhenEmpty Whether the branch should be pruned when empty.
     * @param root The container branch to attach to.
     * @return The newly created DockContainerBranch.
     */
    fun createBranch(
        orientation: Orientation = Orientation.VERTICAL,
        resizableWithParent: Boolean = false,
        pruneWhenEmpty: Boolean = true,
        root: DockContainerBranch = rootBranch
    ): DockContainerBranch {
        // The branch is fully configured before addContainer, so it joins the tree with its final
        // orientation, pruning flag and resize policy.
        val branch = building.branch()
        branch.orientation = orientation
        branch.setPruneWhenEmpty(pruneWhenEmpty)
        DockContainerBranch.setResizableWithParent(branch, resizableWithParent)
        root.addContainer(branch)
        return branch
    }

    /**
     * Collects nodes of a specific type from the dock containers.
     */
    fun <T : Any> collectNodes(clazz: Class<T>, selectedOnly: Boolean = false): MutableList<T> {
        val nodes = mutableListOf<T>()
        // Results follow visit order: depth first through rootBranch, with a nested diagram
        // layout's nodes coming right after the dockable that owns it. With selectedOnly set, a
        // dockable counts only if DockActions.isSelectedInContainer accepts it.
        visitContainers(rootBranch) { container, item -> collectInstance(clazz, selectedOnly, nodes, container, item) }
        return nodes
    }

    /**
     * Uses the same walk and filter as collectNodes, but returns the Dockable wrappers rather than
     * their nodes. The type parameter only drives the instance test on each node.
     */
    fun <T : Any> collectDockables(clazz: Class<T>, selectedOnly: Boolean = false): MutableList<Dockable> {
        val dockables = mutableListOf<Dockable>()
        visitContainers(rootBranch) { container, item -> collectDockable(clazz, selectedOnly, dockables, container, item) }
        return dockables
    }

    fun refreshDockables() {
        // Each dockable is either removed, when its unit is marked for deletion, or has its title
        // synced and onShown called. Removing during the walk works because visitDockables
        // iterates a copy of each leaf's list.
        visitContainers(rootBranch) { container, item -> refreshDockable(container, item) }
    }

    /**
     * Finds the first dockable whose node is identical to node.content, nested layouts included.
     * Returns false when nothing matches. Otherwise it calls refresh2 on the holder before
     * removing the dockable from its leaf.
     */
    fun closeNode(node: UnitHolder): Boolean {
        var result: Pair<DockContainerLeaf, Dockable>? = null
        // The walk cannot stop early, so the null check keeps the first match and ignores any
        // later ones.
        visitContainers(rootBranch) { container, item ->
            if (result == null && item.node === node.content) result = container to item
        }
        val (container, item) = result ?: return false
        node.refresh2()
        container.removeDockable(item)
        return true
    }

    fun forEachContainer(visitor: (DockContainerLeaf, Dockable) -> Unit) {
        visitContainers(rootBranch, visitor)
    }

    fun selectContent(content: Dockable2) {
        // Every matching dockable is selected in its own leaf, so a content shown in several
        // leaves, nested ones included, is selected in each of them.
        visitContainers(rootBranch) { container, item -> selectMatchingDockable(content, container, item) }
    }

    /**
     * Adds a new dockable content item.
     */
    fun addDockable(content: Dockable2, sidebarOnSelected: Boolean, closable: Boolean, visible: Boolean): Dockable {
        return DockActions.openDockable(rootBranch, content, sidebarOnSelected, closable, visible)
    }

    /**
     * Adds a sidebar dockable.
     */
    fun addSidebar(content: Dockable2): Dockable {
        // The sidebar must be the root's first child, so this check throws
        // IllegalArgumentException once any container exists. The !! below throws if openDockable
        // returns a dockable that is not yet in a leaf.
        require(rootBranch.childContainers.isEmpty()) { "the sidebar has to be docked before any other container of the dock root" }
        val dockable = DockActions.openDockable(rootBranch, content)
        val leaf = dockable.container!!
        // The leaf gets its headers on the LEFT and keeps its size when the root resizes.
        leaf.side = Side.LEFT
        DockContainerBranch.setResizableWithParent(leaf, false)
        return dockable
    }

    /**
     * Recursively visits dock containers and connected diagram-entry docking roots.
     */
    fun visitContainers(root: DockContainerBranch, visitor: (DockContainerLeaf, Dockable) -> Unit) {
        // toList() copies the children so that visitors can change the tree without disturbing
        // this loop. Children that are neither a branch nor a leaf are skipped.
        for (child in root.childContainers.toList()) {
            when (child) {
                is DockContainerBranch -> visitContainers(child, visitor)
                is DockContainerLeaf -> visitDockables(child, visitor)
            }
        }
    }

    private fun visitDockables(leaf: DockContainerLeaf, visitor: (DockContainerLeaf, Dockable) -> Unit) {
        for (dockable in leaf.dockables.toList()) {
            visitor(leaf, dockable)
            // A nested root is walked right after its owning dockable. A node that is not a
            // DiagramEntry2, or one whose dockManager() is null, adds no nesting.
            val nested = dockable.node as? DiagramEntry2 ?: continue
            val nestedRoot = nested.dockManager()?.rootBranch ?: continue
            visitContainers(nestedRoot, visitor)
        }
    }

    /**
     * Helper to recursively append the dock tree structure to a StringBuilder.
     */
    internal fun appendTree(builder: StringBuilder, node: DockContainerRootBranch, indent: Int) {
        // The indent offsets every printed line, so a nested manager's tree prints under its
        // owning dockable.
        node.visit(DockTreePrinter(this, builder, indent))
    }

    internal fun appendIndent(builder: StringBuilder, indent: Int) {
        // Adds four spaces per level; an indent of 0 adds nothing.
        for (i in 0 until indent) builder.append("    ")
    }

    /**
     * Counts parent links up to the top. The root is 0, a leaf directly under the root is 1, and a
     * leaf inside a branch under the root is 2.
     */
    internal fun depthOf(container: DockContainer): Int {
        var depth = 0
        var parent = container.parentContainer
        while (parent != null) {
            depth++
            parent = parent.parentContainer
        }
        return depth
    }

    /**
     * Logs the current dock tree hierarchy (for debugging).
     */
    fun logTree() {
        log.info { treeToString(this) }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(javaClass)))

        private fun treeToString(manager: DockManager): String {
            val builder = StringBuilder()
            // Dashed lines frame the tree so that it stands apart in the log.
            builder.append("----------------------------------------------------------------------------------------------------\n")
            manager.appendTree(builder, manager.rootBranch, 0)
            builder.append("----------------------------------------------------------------------------------------------------\n")
            return builder.toString()
        }

        private fun createEmptyAreaLabel(node: Dockable): Node = Label(DockActions.logger.getString("emptyArea.text"))

        private fun createEmptyContainerLabel(container: DockContainerLeaf): Node =
            Label(DockActions.logger.getString("emptyContainer.text"))

        private fun createHeader(container: DockContainerLeaf): HeaderPane = DockHeaderPane(container)

        private fun onDockEvent(event: DockEvent) {
            // A leaf that just received a dockable and has no header side yet gets TOP. A leaf
            // that already has a side keeps it.
            if (event is DockEvent.DockableParentChanged) {
                val target = event.newParent()
                if (target != null && target.side == null && target.dockables.isNotEmpty()) {
                    target.side = Side.TOP
                }
            }

            if (event is DockEvent.DockableClosing) {
                val unit = event.dockable().node as? UnitHolder ?: return
                val unit2 = unit.abstractUnit
                // A unit that is absent or not marked for deletion must attach to the closing
                // container's scene. If attachTo returns false, the close is cancelled and
                // refresh2 is skipped. Units marked for deletion skip attaching and go straight to
                // refresh2.
                if (unit2 == null || !unit2.isMarkedForDeletion) {
                    if (!unit.attachTo(event.container().scene)) {
                        event.cancel()
                        return
                    }
                }
                unit.refresh2()
            }
        }

        private fun <T : Any> collectInstance(
            clazz: Class<T>,
            selectedOnly: Boolean,
            result: MutableList<T>,
            container: DockContainerLeaf,
            dockable: Dockable
        ) {
            // The type test is on the dockable's node, not on the Dockable, and the cast cannot
            // fail once isInstance has passed.
            if (clazz.isInstance(dockable.node) && (!selectedOnly || DockActions.isSelectedInContainer(dockable))) {
                result += clazz.cast(dockable.node)
            }
        }

        private fun <T : Any> collectDockable(
            clazz: Class<T>,
            selectedOnly: Boolean,
            result: MutableList<Dockable>,
            container: DockContainerLeaf,
            dockable: Dockable
        ) {
            if (clazz.isInstance(dockable.node) && (!selectedOnly || DockActions.isSelectedInContainer(dockable))) {
                result += dockable
            }
        }

        private fun refreshDockable(container: DockContainerLeaf, dockable: Dockable) {
            // Nodes that are not Dockable2 are left untouched. A deleted unit's dockable is
            // removed and never gets onShown. Otherwise the title is written only when it differs,
            // and onShown runs on every refresh.
            val node = dockable.node as? Dockable2 ?: return
            val unit = (node as? UnitHolder)?.abstractUnit
            if (unit != null && unit.isMarkedForDeletion) {
                container.removeDockable(dockable)
                return
            }
            if (dockable.title != node.getDisplayTitle()) {
                dockable.title = node.getDisplayTitle()
            }
            node.onShown()
        }

        private fun selectMatchingDockable(content: Dockable2, container: DockContainerLeaf, dockable: Dockable) {
            // Matching uses equals here, while closeNode matches by identity.
            if (dockable.node == content) {
                container.selectDockable(dockable)
            }
        }
    }
}
