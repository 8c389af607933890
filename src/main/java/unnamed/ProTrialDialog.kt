/*
 * Shows a dialog that offers the Pro edition to a trial user, or to a community user when
 * trialInfo is null. Its content lists the availableFeatures, then the unlockedProFeatures in a
 * two-column grid, then a note, and each list section is built only when its list is non-empty.
 * Each of the three action buttons logs the choice and hides the dialog. It then opens activation,
 * an editions view or the purchase page.
 */
package unnamed

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import javafx.application.Platform
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.control.Label
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import org.apache.logging.log4j.LogManager

class ProTrialDialog(
    private val scene: Scene,
    private val trialInfo: TrialStatus?,
    private val usageSummary: TrialUsage,
    source: String,
) : BaseDialog(scene.window) {
        init {
        // This runs before setDialogTitleAndHeader and before every later rx lookup in this
        // dialog.
        if (trialInfo == null)
            rx.setQualifier("community")
        setDialogTitleAndHeader()
        if (trialInfo != null) {
            // Only a trial gets a header description, filled with the end date and a days-left
            // phrase.
            setHeaderDescription(rx.getString("dialog.header.description.text", formatDate(trialInfo), formatDaysLeft(trialInfo)))
        }
        logger.info { buildLogMessage(source, this) }
    }

    override fun createContentPane(): Node {
        val content = VBox(14.0)
        content.padding = Insets(10.0, 14.0, 10.0, 14.0)
        content.prefWidth = 640.0
        if (!usageSummary.availableFeatures.isEmpty()) {
            content.children.add(createSectionTitle("usedTitle"))
            content.children.add(createUsedList())
        }
        if (!usageSummary.unlockedProFeatures.isEmpty()) {
            // When no availableFeatures section comes before this one, the proTitleAlone key is
            // used for the title instead.
            content.children?.add(createSectionTitle(if (usageSummary.availableFeatures.isEmpty()) "proTitleAlone" else "proTitle"))
            content.children.add(createProList())
        }
        content.children?.add(createNoteLabel())
        return content
    }

    public override fun createButtons() {
        addActionButton("registerKey", ButtonBar.ButtonData.LEFT)
        addActionButton("comparePlans", ButtonBar.ButtonData.OTHER)
        // seePrices is the default button, so pressing Enter triggers it.
        val ok = addActionButton("seePrices", ButtonBar.ButtonData.OK_DONE)
        ok.setDefaultButton(true)
        addCloseButton()
    }

    @ActionMethod
    fun registerKey() {
        logger.info { registerKeyLogMessage() }
        hide()
        // The activation dialog is opened on a later pass of the FX event loop, after this dialog
        // has been hidden.
        Platform.runLater(Runnable { showActivationDialog(this) })
    }

    @ActionMethod
    fun comparePlans() {
        logger.info { comparePlansLogMessage() }
        hide()
        // When the scene is a Workspace, its own editions view is shown; otherwise the editions
        // page opens in a browser.
        val ws = if (scene is Workspace?) scene as Workspace? else null
        if (ws != null) ws.showEditions() else BrowserLauncher.openUrl(scene, PurchaseUrls.purchaseUrl("editions"))
    }

    @ActionMethod
    fun seePrices() {
        logger.info { seePricesLogMessage() }
        hide()
        BrowserLauncher.openUrl(scene, PurchaseUrls.purchaseUrl())
    }

    private fun createSectionTitle(key: String): Label? {
        val l = Label(rx.getString(key + ".text"))
        l.getStyleClass().addAll("font-bold", "text-muted")
        return l
    }

    private fun createUsedList(): VBox? {
        val box = VBox(8.0)
        for (feature in usageSummary.availableFeatures) {
            val icon = CommonIcons.iconFactory().create(IconKeys.primaryKey(), IconKeys.secondaryKey())
            val row = HBox(10.0, icon, createEditionCard(feature))
            row.alignment = Pos.TOP_LEFT
            box.children.add(row)
        }
        return box
    }

    private fun createProList(): GridPane? {
        val grid = GridPane()
        grid.hgap = 20.0
        grid.vgap = 10.0
        // two equal-width columns, filled row by row
        for (i in 0..1) {
            val col = ColumnConstraints()
            col.percentWidth = 50.0
            col.hgrow = Priority.ALWAYS
            grid.columnConstraints.add(col)
        }
        val features = usageSummary.unlockedProFeatures
        for (i in 0 until features.size) {
            // Item i goes to column i % 2 and row i / 2, so the fifth feature (i = 4) lands in
            // column 0, row 2.
            grid.add(createEditionCard(features[i]), i % 2, i / 2)
        }
        return grid
    }

    private fun createEditionCard(feature: Feature): VBox? {
        val name = Label(feature.label)
        name.getStyleClass().add("font-bold")
        val header: Node?
        if (feature.tier == LicenseEdition.ARCHITECT) {
            val mark = Label(rx.getString("architectMark.text"))
            mark.getStyleClass().add("badge")
            val h = HBox(8.0, name, mark)
            h.alignment = Pos.CENTER_LEFT
            header = h
        } else {
            header = name
        }
        val desc = Label(feature.description)
        desc.getStyleClass().addAll("text-muted", "font-sm")
        desc.isWrapText = true
        return VBox(2.0, header, desc)
    }

    private fun createNoteLabel(): Label? {
        val text: String?
        if (trialInfo != null) text = rx.getString("note.text", formatDate(trialInfo))
        else text = rx.getString("note.text")
        val note = Label(text)
        note.getStyleClass().add("banner")
        note.isWrapText = true
        note.setMaxWidth(Double.Companion.MAX_VALUE)
        return note
    }

    private fun formatDate(trial: TrialStatus): String {
        return trial.endDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
    }

    private fun formatDaysLeft(trial: TrialStatus): String {
        val days = trial.daysLeft
        // A value of 0 maps to lastDay and 1 to oneDayLeft; anything else, such as 5, uses
        // daysLeft with "5" as its argument.
        if (days == 0L) return rx.getString("lastDay.text")
        if (days == 1L) return rx.getString("oneDayLeft.text")
        return rx.getString("daysLeft.text", trial.daysLeft.toString() + "")
    }

    private companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private fun buildLogMessage(source: String, dialog: ProTrialDialog): String {
            // With source "menu" and a trial present, this gives "Pro trial dialog from menu:
            // trial".
            return "Pro trial dialog from " + source + ": " + (if (dialog.trialInfo == null) "community" else "trial")
        }

        private fun registerKeyLogMessage(): String {
            return "Pro trial dialog choice: registerKey"
        }

        private fun showActivationDialog(dialog: ProTrialDialog) {
            ActivationDialog(dialog.scene).showDialog()
        }

        private fun comparePlansLogMessage(): String {
            return "Pro trial dialog choice: comparePlans"
        }

        private fun seePricesLogMessage(): String {
            return "Pro trial dialog choice: seePrices"
        }
    }
}
