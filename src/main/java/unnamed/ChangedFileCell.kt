/*
 * Renders each MergeFileEntry row of a BranchTreeView as a name node followed by actions chosen
 * from the entry's flags and source. A row with no entry shows the view's title instead. In
 * compact mode the name is a check box bound both ways to the entry's resolvedProperty, and each
 * change is copied to the tree item's children before the view reloads. Every action hands the
 * entry, or its path, to owner.owner.
 */
package unnamed

import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.TreeCell
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane

internal class ChangedFileCell(
	private val owner: BranchTreeView,
) : TreeCell<MergeFileEntry>() {

	override fun updateItem(item: MergeFileEntry?, empty: Boolean) {
		super.updateItem(item, empty)
		// Cells are reused for other rows, so the old text and graphic are cleared before anything
		// is drawn, and an empty cell stays blank.
		text = null
		graphic = null
		if (empty) return
		// A non-empty cell without an item is the header row and shows only the view's title.
		if (item == null) {
			text = owner.title
			return
		}
		val nameNode = if (owner.compact) {
			val checkBox = CheckBox(item.path.displayName())
			// With mnemonic parsing off, underscores in file names show as typed instead of being
			// taken as keyboard shortcuts.
			checkBox.mnemonicParsingProperty().set(false)
			checkBox.selectedProperty().set(item.isResolved)
			checkBox.selectedProperty().bindBidirectional(item.resolvedProperty)
			// This fires on every change of the selected state, user clicks included, and passes
			// the new value on to the child entries.
			checkBox.selectedProperty().addListener { property, oldValue, newValue ->
				propagateStaged(this, owner, property, oldValue, newValue)
			}
			checkBox
		} else {
			Label(item.path.displayName())
		}
		// Without a matching status flag no style class is added and the node keeps its default
		// look.
		statusStyleClass(item)?.let {
			nameNode.styleClass.add(it)
		}
		val bar = (((HBox().spaceHBoxNarrow()).alignHBox(Pos.CENTER_LEFT)).addChildren(nameNode)).addStyleClasses("browse-frame-bar") as HBox
		bar.style = "-fx-background-color: transparent;"
		// The CONFLICTING flag is tested before isDatabase, so a conflicting database file gets
		// the resolve links and not the diff menu.
		if (item.hasFlag(GitFileStatus.CONFLICTING)) {
			if (item.path.displayName().endsWith(".dbs")) {
				bar.children.add(HyperlinkStyles.setContentRight(owner.dialogs.link("sync") {
					stageFile(owner, item)
				}))
			}
			bar.children.add(HyperlinkStyles.setContentRight(owner.dialogs.link("merge") {
				mergeFile(owner, item)
			}))
			bar.children.add(HyperlinkStyles.setContentRight(owner.dialogs.link("acceptOurs") {
				acceptOurs(owner, item)
			}))
			bar.children.add(HyperlinkStyles.setContentRight(owner.dialogs.link("acceptTheirs") {
				acceptTheirs(owner, item)
			}))
		} else if (item.isDatabase) {
			val menuButton = owner.dialogs.menuButton("diff", false)
			// Entries from a CommitSource get the two commit-related items ahead of the common
			// ones.
			if (item.source is CommitSource) {
				menuButton.items.addAll(
					owner.dialogs.menuItem("showChangesInThisCommit") {
						showCommitChanges(owner, item)
					}, owner.dialogs.menuItem("compareAsText") {
						compareAsText(owner, item)
					})
			}
			menuButton.items.addAll(
				owner.dialogs.menuItem("diffWithCurrent") {
					diffWithCurrent(owner, item)
				},
				SeparatorMenuItem(),
				owner.dialogs.menuItem("markAsReference") {
					markAsReference(owner, item)
				},
				// Only usable once a reference has been marked
				owner.dialogs.menuItem("diffWithReference") {
					diffWithReference(owner, item)
				}.also { it.disableProperty().set(owner.owner.referenceProperty().value == null) })
			bar.children.addAll(
				hGrowSpacer(),
				menuButton
			)
			addDownloadLink(bar, item)
		} else {
			// The spacer grows to fill the bar and pushes the following links to the right edge.
			bar.children.add(hGrowSpacer())
			if (item.source is CommitSource) {
				bar.children.add(HyperlinkStyles.setContentRight(owner.dialogs.link("compareAsText") {
					compareTextWorkingTree(owner, item)
				}))
			}
			addDownloadLink(bar, item)
		}
		graphic = bar
	}

	private fun addDownloadLink(
		pane: Pane,
		item: MergeFileEntry,
	) {
		// Entries whose source is a ConflictingArea get no download link.
		if (item.source !is ConflictingArea) {
			pane.children.add(owner.dialogs.link("downloadModelFile") {
				downloadModelFile(owner, item)
			})
		}
	}

	/**
	 * The first flag that matches, in the listed order, wins: an entry flagged both ADDED and
	 * MODIFIED gets "git-file-added".
	 */
	private fun statusStyleClass(mergeFile: MergeFileEntry): String? {
		return when {
			mergeFile.flags.contains(GitFileStatus.UNTRACKED) -> "git-file-untracked"
			mergeFile.flags.contains(GitFileStatus.CONFLICTING) -> "git-file-conflicting"
			mergeFile.flags.contains(GitFileStatus.ADDED) -> "git-file-added"
			mergeFile.flags.contains(GitFileStatus.MISSING) -> "git-file-missing"
			mergeFile.flags.contains(GitFileStatus.MODIFIED) -> "git-file-modified"
			mergeFile.flags.contains(GitFileStatus.CHANGED) -> "git-file-changed"
			mergeFile.flags.contains(GitFileStatus.REMOVED) -> "git-file-removed"
			else -> null
		}
	}

	// Applies the check box state to all child entries of this cell's tree item
	private fun propagateStaged(
		treeCell: ChangedFileCell,
		treeView: BranchTreeView,
		property: ObservableValue<out Boolean>,
		oldValue: Boolean,
		newValue: Boolean,
	) {
		// Only direct children are changed, and nothing is changed when the cell has no tree item;
		// the view is reloaded afterwards either way.
		treeCell.treeItem?.children?.forEach {
			val item = it.value
			item.resolved = newValue
		}
		treeView.reloadItems()
	}

	private fun stageFile(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.stage(item.path)
	}

	private fun mergeFile(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.merge(item)
	}

	private fun acceptOurs(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.acceptOurs(item)
	}

	private fun acceptTheirs(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.acceptTheirs(item)
	}

	private fun showCommitChanges(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.showCommitChanges(item, (item.source as CommitSource).commitId)
	}

	private fun compareAsText(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.compareAsText(item)
	}

	private fun diffWithCurrent(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.diffWithCurrent(item)
	}

	private fun markAsReference(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.markAsReference(item)
	}

	private fun diffWithReference(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.diffWithReference(item)
	}

	private fun compareTextWorkingTree(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.compareAsText(item)
	}

	private fun downloadModelFile(treeView: BranchTreeView, item: MergeFileEntry) {
		treeView.owner.downloadModelFile(item)
	}
}
