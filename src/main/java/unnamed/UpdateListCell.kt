/*
 * Renders one ListItem of the update dialog as either a heading row or a driver row; both rows are
 * built once per cell and re-populated as the list reuses the cell. updateItem resets text,
 * graphic, status classes and any checkbox binding, then picks the row by item type. A driver row
 * two-way binds the checkbox to the driver's updateEnabled, and clearDriver undoes that binding so
 * a reused checkbox stops toggling the previous driver.
 */
package unnamed

import javafx.geometry.Pos
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox

class UpdateListCell(val owner: DriverUpdateDialog) : ListCell<ListItem>() {

    private val headingLabel = Label()
    /**
     * Heading label followed by a rule Region that grows to fill the remaining width.
     */
    private val headingRow = addChildren(alignHBox(spaceHBox(HBox(), 9.0), Pos.CENTER_LEFT), listOf(
        headingLabel,
        Region().apply {
            styleClass.add("driver-heading-rule")
            HBox.setHgrow(this, Priority.ALWAYS)
        }
    ))

    // One reusable row, created once and just re-populated.
    private val checkBox = CheckBox()
    private val iconLabel = Label()
    private val nameLabel = Label()
    private val versionLabel = Label()
    private val arrowLabel = Label("→")
    private val newVersionLabel = Label()
    private val restartLabel = Label()
    private val backupLabel = Label()

    /**
     * The spacer pushes a right-hand column that stacks the version line over the restart and
     * backup notes.
     */
    private val driverRow = addChildren(alignHBox(spaceHBox(HBox(), 12.0), Pos.CENTER_LEFT), listOf(
        checkBox,
        iconLabel,
        nameLabel,
        hGrowSpacer(),
        growVertically(VBox(
            addChildren(alignHBox(spaceHBoxNarrow(HBox()), Pos.BASELINE_RIGHT), listOf(
                versionLabel,
                arrowLabel,
                newVersionLabel
            )),
            restartLabel,
            backupLabel
        ))
    ))

    /**
     * Driver whose updateEnabled is currently bound to checkBox, or null when nothing is bound.
     */
    private var currentDriver: DriverVersions? = null

    init {
        iconLabel.styleClass.add("driver-icon")
        nameLabel.styleClass.add("driver-name")
        versionLabel.styleClass.add("driver-version")
        arrowLabel.bindManagedToVisible()
        newVersionLabel.bindManagedToVisible()
        restartLabel.apply { styleClass.add("text-green"); alignment = Pos.BASELINE_RIGHT }.bindManagedToVisible()
        backupLabel.apply { styleClass.add("text-gray"); alignment = Pos.BASELINE_RIGHT }.bindManagedToVisible()
    }

    // An empty cell always counts as changed so it gets re-populated.
    override fun isItemChanged(oldItem: ListItem?, newItem: ListItem?): Boolean =
        isEmpty || super.isItemChanged(oldItem, newItem)

    override fun updateItem(item: ListItem?, empty: Boolean) {
        super.updateItem(item, empty)
        // Everything an earlier item may have set is cleared first, because cells are reused
        // across items.
        text = null
        graphic = null
        styleClass.removeIf { it in DriverUpdateDialog.statusStyleClasses }
        clearDriver()

        // Empty cells stay blank after the reset.
        if (empty || item == null) return

        when (item) {
            is HeadingItem -> showHeading(item)
            is DriverEntry -> showDriver(item.driver)
        }
    }

    private fun showHeading(heading: HeadingItem) {
        val title = when(heading.group) {
            HeadingGroup.AVAILABLE -> owner.rx.getString("heading.available.text")
            HeadingGroup.UP_TO_DATE -> owner.rx.getString("heading.upToDate.text", heading.count.toString())
        }
        headingLabel.text = title.uppercase()
        styleClass.add("driver-heading")
        graphic = headingRow
    }

    private fun showDriver(driver: DriverVersions) {
        checkBox.run {
            isSelected = driver.updateEnabled.value
            // Binding bidirectionally makes the checkbox take the driver's value, and later clicks
            // write back to it.
            selectedProperty().bindBidirectional(driver.updateEnabled)
        }
        currentDriver = driver

        iconLabel.graphic = IconCache.createIcon(driver.dbId, 24.0)
        nameLabel.text = driver.dbId

        val localVersion = driver.localVersion.toString()
        // A local version that prints as "0" shows the unknown-version text instead.
        versionLabel.text = if ("0" == localVersion) owner.rx.getString("localVersion.unknown.text") else localVersion

        val hasNewer = driver.hasNewerServerVersion()
        // The arrow and new version appear only when the server has a newer version.
        arrowLabel.setVisible(hasNewer)
        newVersionLabel.setVisible(hasNewer)
        val serverVersion = driver.serverVersion?.toString() ?: ""
        newVersionLabel.text = serverVersion
        // The green class is removed before it is conditionally re-added, so a reused cell keeps
        // no stale highlight.
        newVersionLabel.styleClass.removeIf { it == "text-green" }
        if (driver.isUpdateAvailable()) newVersionLabel.styleClass.add("text-green")
        restartLabel.setVisible(driver.isRestartPending())
        restartLabel.text = "After restart: ${driver.localVersionAfterRestart}"
        backupLabel.setVisible(driver.hasDifferentBackup())
        val serverVersion2 = driver.backupVersion?.toString() ?: ""
        backupLabel.text = owner.rx.getString("backupVersion.text", serverVersion2)

        // Exactly one of the two status classes is chosen by isUpdateAvailable.
        styleClass.add(if (driver.isUpdateAvailable()) "pending-update" else "up-to-date")
        graphic = driverRow
    }

    /**
     * Unbinds the checkbox from the last shown driver, if any, and forgets it; this runs before
     * every re-population.
     */
    private fun clearDriver() = currentDriver?.run {
        checkBox.selectedProperty().unbindBidirectional(updateEnabled)
    }.also { currentDriver = null }
}
