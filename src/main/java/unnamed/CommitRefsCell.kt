/*
 * Renders a table cell that shows the refs pointing at a plot commit as a row of icon-labelled
 * names. Each update first clears the cell's text and graphic and the label's text and graphic, so
 * a reused cell never keeps an earlier row's refs. A null commit on a non-empty row stands for the
 * uncommitted working state, and a commit without refs leaves the cell blank.
 */
package unnamed

import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import org.eclipse.jgit.lib.Constants
import org.eclipse.jgit.revplot.PlotCommit

internal class CommitRefsCell(val owner: GitPane) : TableCell<Any?, Any?>() {

    private val label = Label()
    private val leftIcon: Node = IconFactory.leftGlyph().createNode()
    private val rightIcon: Node = IconFactory.rightGlyph().createNode()

    init {
        style = "-fx-padding: 0px; -fx-alignment: center-left;"
    }

    /**
     * The item is cast to PlotCommit, so the column must only supply PlotCommit values or null.
     */
    override fun updateItem(item: Any?, empty: Boolean) {
        renderCommit(item as PlotCommit<*>?, empty)
    }

    protected fun renderCommit(commit: PlotCommit<*>?, empty: Boolean) {
        super.updateItem(commit, empty)
        graphic = label
        label.text = null
        label.graphic = null
        text = null

        if (empty) {
            return
        }

        if (commit == null) {

            text = "Current Work"
            return
        }
        if (commit.refCount == 0) {
            return
        }

        val box = (HBox().spaceHBox()).alignHBox(Pos.CENTER_LEFT)
        box.children.apply {

            // Copies the refs by index into a list so they can be sorted with RefOrderComparator
            // before display.
            val refs = (0 until commit.refCount).map { commit.getRef(it) }
            refs.sortedWith(RefOrderComparator()).forEach { ref ->

                val refLabel = Label()
                refLabel.styleClass.add("text-gray")
                refLabel.styleClass.add("font-sm")

                // A remote ref ending in HEAD, such as refs/remotes/origin/HEAD, gets the head
                // icon, and refs outside tags, heads and remotes get an icon only when they end in
                // HEAD.
                val graphic = if (ref.name.startsWith(Constants.R_TAGS)) {
                    IconRegistry.tagIcon().createNode()
                } else if (ref.name.startsWith(Constants.R_HEADS)) {
                    IconRegistry.localBranchIcon().createNode()
                } else if (ref.name.startsWith(Constants.R_REMOTES)) {
                    if (ref.name.endsWith("HEAD")) IconRegistry.headIcon().createNode() else IconRegistry.remoteBranchIcon().createNode()
                } else {
                    if (ref.name.endsWith("HEAD")) IconRegistry.headIcon().createNode() else null
                }

                refLabel.graphic = graphic
                // Strips the matched prefix, so refs/heads/main shows as main and
                // refs/remotes/origin/main as origin/main.
                refLabel.text = when {
                    ref.name.startsWith(Constants.R_TAGS) -> ref.name.substring(Constants.R_TAGS.length)
                    ref.name.startsWith(Constants.R_HEADS) -> ref.name.substring(Constants.R_HEADS.length)
                    ref.name.startsWith(Constants.R_REMOTES) -> ref.name.substring(Constants.R_REMOTES.length)
                    else -> ref.name
                }
                add(refLabel)
            }
        }
        graphic = box
    }
}
