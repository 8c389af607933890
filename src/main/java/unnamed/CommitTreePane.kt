/*
 * Shows commits in a dialog as a two-column tree table, with a text field above it that filters
 * the rows. addCommit adds a header row for each commit under a hidden root. It then walks the
 * commit's SyncPair recursively, adding each difference as a leaf row and each child pair as a
 * nested row. Both columns receive the whole CommitNode, and their cell classes decide what to
 * render. Each keystroke in the filter field asks the root PairTreeItem to hide the rows that do
 * not match.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair

import java.time.ZoneId

import javafx.beans.value.ObservableValue
import javafx.scene.Node
import javafx.scene.control.TextField
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.beans.property.SimpleObjectProperty

import org.eclipse.jgit.revwalk.RevCommit

class CommitTreePane(workspaceProvider: WorkspaceProvider) : BaseDialog(workspaceProvider) {
    private val root: PairTreeItem = PairTreeItem(CommitNode("Root"))
    private val treeTable: TreeTableView<CommitNode> = TreeTableView<CommitNode>().setNodeId("treeTableView")
    private val filterField: TextField = rx.textField("filterField")

    override fun createContentPane(): Node {
        VBox.setVgrow(treeTable, Priority.ALWAYS)
        return VBox().spaceVBox().addChildren(filterField, treeTable)
    }

    override fun createButtons() {
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    fun addCommit(commit: RevCommit, pair: SyncPair) {
        val whenAsInstant = commit.getAuthorIdent().getWhenAsInstant()
        // Builds a header such as "#abc1234  <author>  · <date>": the id abbreviated to 7
        // characters, two spaces, the author name, a middle dot, then the author time formatted in
        // the system time zone.
        val s = "#" + commit.abbreviate(7).name() + "  " + commit.authorIdent.name + " · " + GitPane.dateFormatter().format(whenAsInstant.atZone(ZoneId.systemDefault()))
        // The commit's short message becomes the header's detail, so the filter also matches
        // commit messages.
        addPairNodes(root.addChild(CommitNode(s, commit.shortMessage)), pair)
    }

    // Adds the differences of the pair, then its child pairs recursively
    private fun addPairNodes(parent: PairTreeItem, pair: SyncPair) {
        // Differences are added before child pairs, so under any parent the leaf rows come first
        // and the nested groups follow.
        for (diff in pair.differences) {
            parent.addChild(CommitNode(diff))
        }
        // The loop variable shadows the parameter, so inside the loop pair is the child pair; the
        // recursion goes as deep as the pairs are nested.
        for (pair in pair.childrenPairs) {
            addPairNodes(parent.addChild(CommitNode(pair)), pair)
        }
    }

    private fun nameCellValue(features: TreeTableColumn.CellDataFeatures<CommitNode, CommitNode>): ObservableValue<CommitNode> {
        // Wraps the row's own CommitNode in a new property instead of a single field, so each cell
        // gets the whole node.
        return SimpleObjectProperty(features.value.value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun nameCellFactory(column: TreeTableColumn<CommitNode, CommitNode>): TreeTableCell<CommitNode, CommitNode> {
        return StyledTreeCell() as TreeTableCell<CommitNode, CommitNode>
    }

    private fun detailsCellValue(features: TreeTableColumn.CellDataFeatures<CommitNode, CommitNode>): ObservableValue<CommitNode> {
        return SimpleObjectProperty(features.value.value)
    }


    @Suppress("UNCHECKED_CAST")
    private fun detailsCellFactory(column: TreeTableColumn<CommitNode, CommitNode>): TreeTableCell<CommitNode, CommitNode> {
        return TextTreeCell() as TreeTableCell<CommitNode, CommitNode>
    }

    init {
        val nameColumn: TreeTableColumn<CommitNode, CommitNode> = rx.treeTableColumn("nameColumn")
        nameColumn.setCellValueFactory { nameCellValue(it) }
        nameColumn.setCellFactory { nameCellFactory(it) }
        val detailsColumn: TreeTableColumn<CommitNode, CommitNode> = rx.treeTableColumn("detailsColumn")
        detailsColumn.setCellValueFactory { detailsCellValue(it) }
        detailsColumn.setCellFactory { detailsCellFactory(it) }
        // The root is hidden below, so each commit header shows at the top level.
        treeTable.root = root
        treeTable.columns.addAll(nameColumn, detailsColumn)
        treeTable.isShowRoot = false
        treeTable.columnResizePolicy = TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
        treeTable.bindColumnWidths(0.4, 0.6)
        treeTable.setPrefSize(850.0, 600.0)
        filterField.getStyleClass().add("search-field")
        // Every text change refilters from the root. Lowercasing and trimming here make matches
        // ignore case. A blank result makes every row visible again through
        // PairTreeItem.isVisibleFor.
        filterField.textProperty().addListener { v: ObservableValue<*>?, o: String?, n: String? ->
            root.applyFilter(if (filterField.text == null) null else filterField.text.lowercase().trim())
        }
    }
}
