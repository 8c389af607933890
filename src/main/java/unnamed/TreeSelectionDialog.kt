/*
 * Base for dialogs in which the user picks units from a project's schema tree. The init block
 * shares one TreeSelection with a FolderTreeSelection; createContentPane refreshes that tree and
 * places it in the box, and OK stays disabled while the tree has no selection. Subclasses must
 * define acceptsUnit.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.layout.VBox

abstract class TreeSelectionDialog(protected val scene: Scene,
                                   title: String?,
                                   protected val project: Project,
                                   headerText: String?,
                                   foldersOnly: Boolean
                                   ):
    ButtonTypeDialog(scene.window,)  {

    private val treeBox: VBox = VBox().spaceVBox()
    val tree: ComparisonTree

    val selection: TreeSelection

    var isOpen: Boolean = true
        private set

    init {
        // Must be created before the tree, which receives it; apply later reads the same object.
        selection = TreeSelection()
        tree = FolderTreeSelection(foldersOnly, this, project.schemas, selection)
        if (headerText != null) {
            this.headerText = headerText
        }
        setDialogTitle(title)

    }

    abstract fun acceptsUnit(unit: TreeUnit): Boolean

    open fun allowsUnit(unit: TreeUnit): Boolean = true

    open fun onUnitChosen(unit: TreeUnit) {}

    open fun isUnitIgnored(unit: TreeUnit): Boolean = false

    override fun createContentPane(): Node {
        tree.refresh()
        treeBox.children.addAll(tree)
        return treeBox
    }

    override fun createButtons() {
        addOkButton().disableProperty().bind(tree.hasSelection.not())
        addCancelButton()
    }

    override fun apply(): CloseChoice {
        // Checks the selection again even though OK is disabled without one: with no selected
        // units a message is shown and the dialog stays open, so isOpen stays true.
        if (selection.hasNoSelectedUnits()) {
            showInformation("Please select at least one node")
            return CloseChoice.DO_NOT_CLOSE
        }
        isOpen = false
        return CloseChoice.CLOSE
    }

    }
