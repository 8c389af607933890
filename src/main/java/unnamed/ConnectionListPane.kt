/*
 * Shows a heading and a selectable list of connectors for one category. setCategory fills the list
 * from connectionsProvider, always puts a row with no connector first, and selects that row.
 * Pressing Enter in the list runs onNewConnection, and each cell gets a reference to this pane.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.css.PseudoClass
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

class ConnectionListPane(
  private val bundle: Localizer2,
  private val connectionsProvider: (String) -> List<Connector>,
) : VBox() {
  private val headingLabel = Label().addStyleClasses("connection-list-heading")
  private val listView = ListView<ConnectorItem>()
  /**
   * Set by the owner of the pane; when it is null, Enter and double-clicks do nothing.
   */
  var onNewConnection: (() -> Unit)? = null

  init {
    listView.styleClass += "row-list"
    listView.setCellFactory { _ -> ConnectorListCell2(this) }
    listView.setOnKeyPressed(EnterKeyHandler(this))
    VBox.setVgrow(listView, Priority.ALWAYS)
    spaceVBox(this)
    addStyleClasses(this, "connection-list")
    prefWidth = 210.0
    minWidth = 210.0
    children.addAll(headingLabel, listView)
  }

  val selectedConnector: Connector?
    get() = listView.selectionModel.selectedItem?.connector

  /** The selected row, for panes whose texts follow the chosen connection. */
  val selectionProperty: javafx.beans.Observable get() = listView.selectionModel.selectedItemProperty()

  fun setCategory(category: String?) {
    // A null category gives no connectors and a null heading, but the leading empty row is still
    // added and selected.
    val connectors = category?.let(connectionsProvider) ?: emptyList()
    headingLabel.text = category?.let { bundle.getString("connections.text", it).uppercase() }
    // Row 0 is ConnectorItem(null), so selectedConnector returns null for it; for example, with
    // connectors A and B, the rows are null, A, B.
    listView.items.setAll(listOf(ConnectorItem(null)) + connectors.map(::ConnectorItem))
    listView.selectionModel.select(0)
  }

  companion object {
    val NEW_CONNECTION_PSEUDO_CLASS: PseudoClass = PseudoClass.getPseudoClass("new-connection")

    @JvmStatic
    fun getNewConnectionPseudoClass(): PseudoClass = NEW_CONNECTION_PSEUDO_CLASS

    /** The texts of [pane]'s rows. */
    @JvmStatic
    fun getBundle(pane: ConnectionListPane): Localizer2 = pane.bundle
  }
}
