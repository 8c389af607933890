/*
 * Builds and manages docked tabs. openDockable finds or creates the leaf whose identifier equals
 * the unit key, wraps the unit's content in a new dockable, and then wires up the menus. Leaf
 * menus come from addSideMenuItems, which moves a leaf to another side. Tab menus come from
 * createUnitContextMenu, but only when the unit is a UnitHolder. Menu actions use Dockable.close,
 * which detaches a tab from whichever container currently holds it.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.geometry.Side
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import software.coley.bentofx.dockable.Dockable
import software.coley.bentofx.layout.container.DockContainerBranch
import software.coley.bentofx.layout.container.DockContainerLeaf

object DockActions {

// Shared utility helpers for docking operations, side configuration, and context menus.

val logger = PropertyBundle(DockManager::class)

/** Returns whether this dockable is the selected tab in its leaf container. */
fun isSelectedInContainer(dockable: Dockable) = dockable.container?.selectedDockable == dockable

/** Populates [this] context menu with one menu item per dock side for [leaf]. */
fun ContextMenu.addSideMenuItems(leaf: DockContainerLeaf?): ContextMenu {
    for (side in Side.entries) {
        items.add(
            MenuItem(side.name).apply {
                id = FxSupport.slugId("dock-side", side.name)
                // Only the item for the leaf's current side shows a check mark; every other item
                // gets a blank label, so each entry still carries a graphic.
                graphic = Label(if (side == leaf!!.side) "✓" else " ")
                onAction =
                    EventHandler<ActionEvent> {
                        leaf.side = side
                    }
            },
        )
    }
    return this
}

/** Returns a cleanup callback stored by the app for a dockable, when present. */
fun getDisposeCallback(dockable: Dockable): (() -> Unit)? = (dockable.node as? Dockable2)?.onClose

/** Closes [this] from its parent container, if it is currently attached to one. */
fun Dockable.close() {
    // A dockable with no container is left alone, so closing a tab that is already detached does
    // nothing.
    container?.let { it.closeDockable(this@close) }
}

/** Attaches one unit dockable to the leaf of [branch] matching its container id, creating that leaf when missing. */
fun openDockable(
    branch: DockContainerBranch,
    ud: Dockable2,
    select: Boolean = true,
    collapse: Boolean = false,
    prune: Boolean = true,
    insertBeforeLast: Boolean = false,
): Dockable {
    // The first child whose identifier matches the key is reused only if it is a leaf; a matching
    // non-leaf container falls through to creating a new leaf.
    val leaf =
        branch.childContainers.firstOrNull { it.identifier == ud.key } as? DockContainerLeaf
            ?: branch.bento.dockBuilding().leaf(ud.key).apply {
                id = "dock-" + ud.key
                // The factory uses the newly built leaf, so side changes from its menu apply to
                // this leaf.
                setMenuFactory {
                    ContextMenu().addSideMenuItems(this)
                }
                side = ud.side.side
                this.isCanSplit = true
                setPruneWhenEmpty(prune)
                branch.addContainers(this)
            }
    val dockable =
        branch.bento.dockBuilding().dockable().apply {
            this.title = ud.displayTitle
            // A tooltip is set only when the shown title differs from the full title, so the full
            // title can still be read.
            if (ud.displayTitle != ud.title) {
                this.tooltip = Localizer2.tooltipOf(ud.title)
            }
            this.node = ud.content.apply { id = ud.id }
            setIconFactory {
                ud.icon
            }
            this.isClosable = ud.isClosable
        }
    // With three tabs the new one goes in at index 2, and the existing last tab stays last; an
    // empty leaf falls back to a plain append.
    if (insertBeforeLast && leaf.dockables.isNotEmpty()) {
        leaf.addDockable(leaf.dockables.size - 1, dockable)
    } else {
        leaf.addDockable(dockable)
    }
    if (select) {
        leaf.selectDockable(dockable)
    }
    if (collapse) {
        branch.setContainerCollapsed(leaf, true)
    }
    if (ud is UnitHolder) {
        dockable.setContextMenuFactory {
            ud.createUnitContextMenu(it)
        }
    }
    return dockable
}

/** Creates a unit-specific context menu for [this] holder and [dockable]. */
fun UnitHolder.createUnitContextMenu(dockable: Dockable?): ContextMenu? {
    // A holder with no unit yields no menu at all.
    val unit = abstractUnit ?: return null
    val menu = ContextMenu()
    val renameItem =
        MenuItem(logger.getString("rename.text"), IconRegistry.renameIcon().toNode()).apply {
            onAction = EventHandler<ActionEvent> {
                val s = workspace.localizer.promptWithDefault(workspace, "New ${unit.symbolicName} Name", unit.name)
                // A null result from the prompt, or the unchanged name, skips the rename.
                if (s != null && unit.name != s) {
                    unit.rename(s)
                }
            }
        }
    val commentItem =
        MenuItem(logger.getString("comment.text"), IconRegistry.commentIcon().toNode()).apply {
            onAction = EventHandler<ActionEvent> {
                CommentDialog(workspace, unit as TreeUnit, false).showDialog()
            }
        }
    val closeItem =
        MenuItem(logger.getString("close.text"), IconRegistry.closeIcon().toNode()).apply {
            onAction = EventHandler<ActionEvent> {
                dockable?.close()
            }
        }
    val closeOthersItem =
        MenuItem(logger.getString("closeOther.text"), IconRegistry.closeIcon().toNode()).apply {
            onAction = EventHandler<ActionEvent> {
                // filter builds a new list, so closing tabs does not walk the container's live
                // list while it shrinks.
                dockable?.container
                    ?.dockables
                    ?.filter { it != dockable }
                    ?.forEach { it.close() }
            }
        }

    menu.items.addAll(renameItem, commentItem, SeparatorMenuItem(), closeItem, closeOthersItem)
    // The drop entry is offered only for diagram units.
    if (unit is DiagramUnit || unit is Diagram) {
        menu.items.add(
            MenuItem(logger.getString("closeAndDrop.text"), IconRegistry.dropIcon().toNode()).apply {
                onAction = EventHandler<ActionEvent> {
                    val workspace = this@createUnitContextMenu.workspace
                    // After confirmation the unit is marked first and the project tree is
                    // refreshed before the tab closes and the workspace is told of the change.
                    if (workspace.localizer.confirm(workspace, "Drop ${unit.symbolicName} ${unit.name} ? It will be removed from the project.")) {
                        unit.markForDeletion()
                        workspace.projectTree().refresh()
                        dockable?.close()
                        workspace.notifyChanged()
                    }
                }
            },
        )
    }
    return menu
}
}
