/*
 * Renders one connector per list row using a node tree that is built once per cell and reused for
 * every item the cell shows. updateItem clears the cell and returns early for empty rows.
 * Otherwise it fills each child from the connector and installs rootBox as the graphic. Every
 * button reads the cell's current item when clicked, so the same buttons serve whichever connector
 * the cell holds.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.OverrunStyle
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox

class ConnectorListCell(
    private val localizer: Localizer2,
    private val showHidden: () -> Boolean,
    private val onOpen: (Connector) -> Unit,
    private val onEdit: (Connector) -> Unit,
    private val onClone: (Connector) -> Unit,
    private val onDisconnect: (Connector) -> Unit,
    private val onDelete: (Connector) -> Unit
) : ListCell<Connector>() {

    /**
     * Clicking passes the current item to onOpen and does nothing on an empty cell. The tooltip
     * starts without text; updateVisibilityButton sets its text for each item.
     */
    private val visibilityButton = Button().apply {
        styleClass += "row-action"

        tooltip = Localizer2.createTooltip(null)

        minWidth = Region.USE_PREF_SIZE

        setOnAction {
            (item ?: return@setOnAction).let(onOpen)
        }
    }

    private val nameLabel =
        Label().addStyleClasses("font-bold")

    private val badgesBox =
        HBox()
            .spaceHBoxNarrow()
            .alignHBox(
                Pos.CENTER_LEFT,
            )

    private val urlLabel =
        Label()
            .addStyleClasses(
                "monospaced",
                "text-muted",
                "font-sm",
            )
            .apply {
                // CENTER_ELLIPSIS keeps both ends of a long URL visible; the tooltip carries the
                // full URL.
                textOverrun = OverrunStyle.CENTER_ELLIPSIS
                tooltip = Localizer2.createTooltip(null)
            }

    private val infoBox =
        VBox(
            HBox().spaceHBoxNarrow().alignHBox(Pos.CENTER_LEFT)
                .addChildren(nameLabel, badgesBox),
            urlLabel,
        )
            .spaceVBoxNarrow()
            .apply {
                // A zero minimum width lets the info column shrink below its content, so the URL
                // is elided instead of pushing the status and action columns out of the row.
                minWidth = 0.0
            }

    private val statusDot =
        Region().addStyleClasses(
            "status-dot",
        )

    private val statusLabel = Label()

    private val envoyLabel = Label().addStyleClasses(
        "text-muted",
    )

    private val statusBox =
        HBox()
            .spaceHBoxNarrow()
            .alignHBox(
                Pos.CENTER_LEFT,
            )
            .addChildren(
                statusDot,
                statusLabel,
                envoyLabel,
            )
            .apply {
                // A fixed width of 190 keeps the status column the same size in every row,
                // whatever its text.
                minWidth = 190.0
                prefWidth = 190.0
            }

    private val actionsBox =
        HBox()
            .spaceHBoxNarrow()
            .alignHBox(
                Pos.CENTER_RIGHT,
            )
            .addChildren(
                createActionButton("editConnection", onEdit),
                createActionButton("cloneConnection", onClone),
                createActionButton("disconnect", onDisconnect),
                createActionButton("deleteConnection", onDelete),
            )
            .apply {
                // The action buttons show only while the cell is selected or hovered. The binding
                // follows the cell's own properties, so it needs no update when the item changes.
                visibleProperty().bind(
                    selectedProperty().or(hoverProperty()),
                )

                minWidth = Region.USE_PREF_SIZE
            }

    private val rootBox =
        HBox()
            .spaceHBox()
            .alignHBox(
                Pos.CENTER_LEFT,
            )
            .addChildren(
                visibilityButton,
                infoBox,
                statusBox,
                actionsBox,
            )

    /**
     * infoBox takes all spare horizontal space. Setting prefWidth to 0 stops the cell from
     * requesting its content width.
     */
    init {
        HBox.setHgrow(
            infoBox,
            Priority.ALWAYS,
        )

        prefWidth = 0.0
    }

    /**
     * Reports a change whenever the cell is empty, so updateItem still runs when the old and new
     * items compare equal.
     */
    override fun isItemChanged(
        oldItem: Connector?,
        newItem: Connector?,
    ): Boolean =
        isEmpty() ||
                super.isItemChanged(
                    oldItem,
                    newItem,
                )

    override fun updateItem(
        c: Connector?,
        bEmpty: Boolean,
    ) {

        super.updateItem(
            c,
            bEmpty,
        )

        // Cleared first so that an empty or null row shows nothing left over from an earlier
        // connector.
        text = null
        graphic = null

        if (bEmpty || c == null) {
            return
        }

        updateVisibilityButton(c)

        nameLabel.text = c.name

        urlLabel.text = c.url
        // The tooltip is created in urlLabel's initializer, so it is non-null here.
        urlLabel.tooltip.text = c.url

        refreshBadges(c)
        refreshStatus(c)

        graphic = rootBox
    }

    /**
     * Both the icon and the tooltip follow isVisibleInMenu. A visible connector gets the hide
     * tooltip; a hidden one gets the show tooltip.
     */
    private fun updateVisibilityButton(
        c: Connector,
    ) {

        val icon = if (c.isVisibleInMenu) {
            IconRegistry.visibleIcon()
        } else {
            IconRegistry.hiddenIcon()
        }

        visibilityButton.graphic = icon.toNode()

        visibilityButton.tooltip.setText(
            if (c.isVisibleInMenu) {
                localizer.getString("visibleInMenu.hide.tooltip")
            } else {
                localizer.getString("visibleInMenu.show.tooltip")
            }
        )
    }

    private fun refreshBadges(
        c: Connector,
    ) {

        // showHidden is called on every refresh, so a change to it takes effect at the next
        // updateItem without rebuilding the cell.
        val badges = ConnectionTagResolver.resolveTags(
            c,
            showHidden(),
            c.needsEdit(),
        )

        // setAll replaces the previous item's badges; an empty result leaves the box empty.
        badgesBox.children.setAll(
            badges.map { badge ->
                BadgeFactory.createBadge(
                    badge,
                    localizer,
                )
            }
        )
    }

    private fun refreshStatus(
        c: Connector,
    ) {

        statusLabel.text = if (c.getActiveEnvoyCount() + c.getIdleEnvoyCount() > 0) "Connected" else ""

        val iActive = c.getActiveEnvoyCount()
        val iIdle = c.getIdleEnvoyCount()

        envoyLabel.text =
            envoyText(
                iActive,
                iIdle,
            )

        // Both status classes are stripped before one is added, so a reused cell never keeps an
        // old colour. For example, a connector with 0 active and 0 idle envoys that needs no edit
        // leaves the dot with no status class.
        statusDot.styleClass.removeIf { cls ->
            cls in OK_STATUS_CLASSES
        }

        // needsEdit takes precedence: a connector that needs an edit and has 2 active envoys still
        // gets status-warning.
        val statusClass = when {
            c.needsEdit() ->
                "status-warning"

            iActive > 0 || iIdle > 0 ->
                "status-ok"

            else ->
                null
        }

        statusClass?.let {
            statusDot.styleClass += it
        }
    }

    /**
     * Picks the message by which counts are positive. For example, 3 active and 1 idle uses
     * envoys.activeAndIdle.text with "3" and "1"; 0 active and 2 idle uses envoys.idle.text with
     * "2"; both zero gives an empty string.
     */
    private fun envoyText(
        iActive: Int,
        iIdle: Int,
    ): String = when {
        iActive > 0 && iIdle > 0 ->
            localizer.getString(
                "envoys.activeAndIdle.text",
                iActive.toString(),
                iIdle.toString(),
            )

        iActive > 0 ->
            localizer.getString(
                "envoys.active.text",
                iActive.toString(),
            )

        iIdle > 0 ->
            localizer.getString(
                "envoys.idle.text",
                iIdle.toString(),
            )

        else ->
            ""
    }

    /**
     * The button text falls back to the raw key s when no "$s.text" string exists, and a tooltip
     * is set only when "$s.tooltip" is found. The handler reads item at click time, so it acts on
     * the connector currently shown and ignores clicks on an empty cell.
     */
    private fun createActionButton(
        s: String,
        function: (Connector) -> Unit,
    ): Button {

        val button = Button().apply {
            styleClass += "row-action"
        }

        button.text = localizer.findString("$s.text") ?: s
        localizer.findString("$s.tooltip")?.let { UiHelpers.setTooltipText(button, it) }

        button.setOnAction {

            item?.let(function)
        }

        return button
    }

    companion object {

        /**
         * Lists every class refreshStatus may add, so it can remove them all before choosing a new
         * one.
         */
        private val OK_STATUS_CLASSES =
            setOf(
                "status-ok",
                "status-warning",
            )
    }
}
