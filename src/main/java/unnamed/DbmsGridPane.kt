/*
 * Shows a filterable grid of DBMS tiles beside a ConnectionListPane preview, with both tied to the
 * single selectedDbms property. Changing the filter text, allowedNames or logicalOnly rebuilds
 * every tile through refreshTiles. Changing the selection restyles the existing tiles and switches
 * the preview to the new DBMS. Clicking a tile sets the selection; TileDoubleClickHandler and the
 * preview's new-connection action both fire onDoubleClick.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.css.PseudoClass
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ScrollPane
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.TilePane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

/**
 * Grid of DBMS tiles (icon and name) with a filter field and a side pane for the selected DBMS.
 * Double-clicking a tile selects it and invokes [onDoubleClick].
 */
class DbmsGridPane(connectionsProvider: (String) -> List<Connector>) : VBox() {

    private val localizer =
        Localizer2(DbmsGridPane::class, this)

    private val filterField: TextField =
        localizer
            .textField("filterField")
            .addStyleClasses("search-field")

    private val tileGrid = TilePane().apply {

        prefTileWidth = 112.0
        prefTileHeight = 100.0
        hgap = 10.0
        vgap = 10.0
    }

    /**
     * Read once when the pane is created, and used whenever allowedNames is null.
     */
    private val dbmsNames: List<String> =
        Dbms.listNames(
            "LogicalDesign",
        )

    private val selectedDbms =
        SimpleObjectProperty<String?>(
            null,
        )

    private val previewPane = ConnectionListPane(
        localizer,
        connectionsProvider,
    )

    /**
     * Maps each displayed DBMS name to its tile button, so refreshSelection can restyle tiles
     * without rebuilding them. refreshTiles clears and refills it, and it keeps insertion order.
     */
    private val tilesByName = linkedMapOf<String, Button>()

    /**
     * Assigning a value equal to the current one returns early and skips the rebuild; null falls
     * back to dbmsNames.
     */
    var allowedNames: List<String>? = null
        set(value) {

            if (field == value) {
                return
            }

            field = value

            refreshTiles()
        }

    /**
     * Passed to DbmsCatalog2.filterDbmsNames on each rebuild; assigning the current value again
     * does nothing.
     */
    var logicalOnly: Boolean = false
        set(value) {

            if (field == value) {
                return
            }

            field = value

            refreshTiles()
        }

    var onDoubleClick: (() -> Unit)? =
        null

    init {

        // With horizontal scrolling off and the content fitted to the viewport width, the TilePane
        // wraps tiles into rows instead of growing sideways.
        val pane = ScrollPane(
            tileGrid,
        ).apply {

            prefViewportHeight = 430.0
            prefViewportWidth = 478.0
            isFitToWidth = true
            hbarPolicy =
                ScrollPane.ScrollBarPolicy.NEVER
            styleClass += "dbms-grid"
        }

        filterField
            .textProperty()
            .addListener { _, _, _ ->

                refreshTiles()
            }

        // Every later selection change restyles the tiles and updates the preview. The listener
        // fires only on change, so the starting value is pushed to the preview by hand below.
        selectedDbms
            .addListener { _, _, newValue ->

                refreshSelection()

                previewPane.setCategory(
                    newValue,
                )
            }

        refreshTiles()

        previewPane.setCategory(
            getSelectedDbms(),
        )

        // Creating a new connection from the preview is handled the same way as a double-click on
        // a tile.
        previewPane.onNewConnection = {

            fireDoubleClick()
        }

        previewPane
            .bindManagedToVisible()

        filterField.maxWidth = Double.MAX_VALUE

        VBox.setVgrow(
            pane,
            Priority.ALWAYS,
        )

        val leftPane = VBox()
            .spaceVBox()
            .addChildren(
                filterField,
                pane,
            )

        HBox.setHgrow(
            leftPane,
            Priority.ALWAYS,
        )

        val content = HBox()
            .spaceHBox(
                14.0,
            )
            .addChildren(
                leftPane,
                previewPane,
            )

        VBox.setVgrow(
            content,
            Priority.ALWAYS,
        )

        children += content
    }

    fun setPreviewVisible(
        visible: Boolean,
    ) {

        previewPane.isVisible = visible
    }

    fun getSelectedDbms(): String? =
        selectedDbms.get()

    fun setSelectedDbms(
        s: String?,
    ) {

        selectedDbms.set(s)
    }

    /**
     * Exposed read-only, so callers can observe the selection but must change it through
     * setSelectedDbms.
     */
    fun selectedDbmsProperty(
    ): ReadOnlyObjectProperty<String?> =
        selectedDbms

    fun getSelectedConnector(): Connector? =
        previewPane.selectedConnector

    fun selectedConnectorProperty() = previewPane.selectionProperty

    /**
     * Rebuilds all tiles from scratch. Names come from allowedNames, or dbmsNames if that is null,
     * and are narrowed by the filter text and logicalOnly. The selection is not cleared, so a DBMS
     * that the filter hides stays selected.
     */
    private fun refreshTiles() {

        val names =
            DbmsCatalog2.filterDbmsNames(
                allowedNames
                    ?: dbmsNames,

                filterField.text,
                logicalOnly,
            )

        tileGrid
            .children
            .clear()

        tilesByName.clear()

        names.forEach { name ->

            tileGrid
                .children
                .add(
                    createTile(
                        name,
                    )
                )
        }
    }

    private fun createTile(
        name: String,
    ): Node {

        val button: Button

        // The LogicalDesign entry gets a localized label, the logicalDesign icon scaled to icon
        // size and an extra style class. Any other name is shown as it is, with a 32-pixel icon
        // built from the name.
        if (name == "LogicalDesign") {

            val icon =
                localizer.icon(
                    "logicalDesign",
                )

            button = createTileButton(
                localizer.getString(
                    "logicalDesign.text",
                ),

                IconCache.scaleToIconSize(icon),
            )

            button.addStyleClasses(
                "logical-design",
            )

        } else {

            button = createTileButton(
                name,

                IconCache.createIcon(
                    name,
                    32.0,
                ),
            )
        }

        val dbms =
            name

        button.id =
            FxSupport.slugId(
                "dbms",

                dbms,
            )

        button.setOnAction {

            selectedDbms.set(
                name,
            )
        }

        // The action fires on every click and sets the selection; this handler acts only on a
        // primary double click.
        button.setOnMouseClicked(
            TileDoubleClickHandler(
                this,

                name,
            )
        )

        // Sets the starting selected state, because refreshSelection runs only on later selection
        // changes.
        button.pseudoClassStateChanged(
            SELECTED_PSEUDO_CLASS,

            name == getSelectedDbms(),
        )

        tilesByName[name] =
            button

        // A check-mark overlay in the top-right corner, shown only while selectedDbms equals this
        // tile's name. It is mouse transparent, so clicks reach the button underneath.
        val node = StackPane(
            localizer.icon(
                "selectedTile",
            ),
        ).addStyleClasses(
            "tile-check",
        )

        node.isMouseTransparent =
            true

        node.visibleProperty().bind(
            selectedDbms.isEqualTo(
                name,
            )
        )

        StackPane.setAlignment(
            node,
            Pos.TOP_RIGHT,
        )

        StackPane.setMargin(
            node,
            Insets(
                9.0,
            ),
        )

        return StackPane(
            button,
            node,
        )
    }

    /**
     * Toggles the selected pseudo-class on the tiles currently built. Names removed by the filter
     * are not in tilesByName and are skipped.
     */
    private fun refreshSelection() {

        tilesByName.forEach { (name, button) ->

            button.pseudoClassStateChanged(
                SELECTED_PSEUDO_CLASS,

                name == getSelectedDbms(),
            )
        }
    }

    private fun createTileButton(
        text: String,
        icon: Node,
    ): Button {

        val button = Button(
            text,
            icon,
        )

        button.styleClass.add(
            "dbms-tile",
        )

        // Mnemonic parsing is off, so an underscore in a DBMS name is shown literally.
        button.isMnemonicParsing =
            false

        button.contentDisplay =
            ContentDisplay.TOP

        // The unbounded max sizes let the button fill the whole tile cell set by prefTileWidth and
        // prefTileHeight.
        button.maxWidth = Double.MAX_VALUE
        button.maxHeight = Double.MAX_VALUE

        button.isWrapText = true

        button.textAlignment =
            TextAlignment.CENTER

        // The tooltip repeats the tile text, which shows the full name when it wraps or is
        // clipped.
        button.tooltip =
            Localizer2.createTooltip(
                text,
            )

        return button
    }

    private fun fireDoubleClick() {

        onDoubleClick?.invoke()
    }

    companion object {

        private val SELECTED_PSEUDO_CLASS =
            PseudoClass.getPseudoClass("selected")
    }
}
