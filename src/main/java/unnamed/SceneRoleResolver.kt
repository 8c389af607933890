/*
 * Maps a JavaFX node to a SceneRole by testing its runtime class against a fixed list of types in
 * order. The first check that matches wins, so a subclass must be tested before any class it
 * extends. Any Parent not matched earlier becomes PANE, and anything else becomes NODE. The object
 * keeps no state, so roleOf can be called on any node from any caller, and serializer simply hands
 * back the SceneRole serializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.canvas.Canvas
import javafx.scene.control.Accordion
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ChoiceBox
import javafx.scene.control.ColorPicker
import javafx.scene.control.ComboBox
import javafx.scene.control.DatePicker
import javafx.scene.control.DialogPane
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuButton
import javafx.scene.control.PasswordField
import javafx.scene.control.RadioButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.Slider
import javafx.scene.control.Spinner
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.SplitPane
import javafx.scene.control.TabPane
import javafx.scene.control.TableCell
import javafx.scene.control.TableRow
import javafx.scene.control.TableView
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.control.ToggleButton
import javafx.scene.control.ToolBar
import javafx.scene.control.TreeCell
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableRow
import javafx.scene.control.TreeTableView
import javafx.scene.control.TreeView
import javafx.scene.web.WebView
import kotlinx.serialization.KSerializer
import org.controlsfx.control.CheckComboBox

/**
 * Classifies a JavaFX [javafx.scene.Node] into the [SceneRole] inferred from
 * its concrete control type. The classification is by node class only;
 * unknown node types fall back to [SceneRole.PANE] for containers and
 * [SceneRole.NODE] for anything else.
 */
object SceneRoleResolver {
    /**
     * The role of [node], determined by its concrete class.
     *
     * @param node any JavaFX node, mounted or not.
     * @return the most specific role matching the node's class.
     */
    fun roleOf(node: Node): SceneRole =
        when {
            // Checked before every library type, so nodes of these classes get DIAGRAM or EDITOR
            // even if they also satisfy a later check.
            node is DiagramPane2 -> SceneRole.DIAGRAM
            node is CodeEditor2 -> SceneRole.EDITOR

            // RadioButton subclasses ToggleButton, so it must be tested first; swapping the two
            // lines would report every radio button as TOGGLE_BUTTON.
            node is RadioButton -> SceneRole.RADIO_BUTTON
            node is ToggleButton -> SceneRole.TOGGLE_BUTTON
            node is CheckBox -> SceneRole.CHECK_BOX
            node is Hyperlink -> SceneRole.HYPERLINK
            // SplitMenuButton subclasses MenuButton and must precede it for the same reason.
            node is SplitMenuButton -> SceneRole.SPLIT_MENU_BUTTON
            node is MenuButton -> SceneRole.MENU_BUTTON
            node is Button -> SceneRole.BUTTON

            // PasswordField subclasses TextField; if it came after TextField, a password field
            // would be classified as TEXT_FIELD.
            node is PasswordField -> SceneRole.PASSWORD_FIELD
            node is TextField -> SceneRole.TEXT_FIELD
            node is TextArea -> SceneRole.TEXT_AREA

            node is ComboBox<*> -> SceneRole.COMBO_BOX
            // The ControlsFX check combo box shares the COMBO_BOX role with ComboBox, so callers
            // cannot tell them apart by role alone.
            node is CheckComboBox<*> -> SceneRole.COMBO_BOX
            node is ChoiceBox<*> -> SceneRole.CHOICE_BOX
            node is Spinner<*> -> SceneRole.SPINNER
            node is Slider -> SceneRole.SLIDER
            node is DatePicker -> SceneRole.DATE_PICKER
            node is ColorPicker -> SceneRole.COLOR_PICKER

            node is ListView<*> -> SceneRole.LIST
            node is ListCell<*> -> SceneRole.LIST_ITEM

            node is TableView<*> -> SceneRole.TABLE
            node is TreeTableView<*> -> SceneRole.TREE_TABLE
            node is TreeView<*> -> SceneRole.TREE
            // Rows and cells of plain tables and tree tables collapse into the shared TABLE_ROW
            // and TABLE_CELL roles.
            node is TableRow<*> -> SceneRole.TABLE_ROW
            node is TreeTableRow<*> -> SceneRole.TABLE_ROW
            node is TableCell<*, *> -> SceneRole.TABLE_CELL
            node is TreeTableCell<*, *> -> SceneRole.TABLE_CELL
            node is TreeCell<*> -> SceneRole.TREE_ITEM

            node is TabPane -> SceneRole.TAB_PANE
            node is ScrollPane -> SceneRole.SCROLL_PANE
            node is SplitPane -> SceneRole.SPLIT_PANE
            node is TitledPane -> SceneRole.TITLED_PANE
            node is Accordion -> SceneRole.ACCORDION
            node is MenuBar -> SceneRole.MENU_BAR
            node is ToolBar -> SceneRole.TOOL_BAR

            node is Canvas -> SceneRole.CANVAS
            node is WebView -> SceneRole.WEB_VIEW
            // Label, DialogPane and every control above are Parents, so these checks must stay
            // ahead of the Parent check.
            node is Label -> SceneRole.LABEL
            node is DialogPane -> SceneRole.DIALOG_PANE
            // Catch-all for containers: any Parent not matched above, such as a plain layout pane,
            // becomes PANE. Nodes that are not Parents fall through to NODE.
            node is Parent -> SceneRole.PANE
            else -> SceneRole.NODE
        }

    /** The serializer of [SceneRole]. */
    fun serializer(): KSerializer<SceneRole> = SceneRole.serializer()
}
