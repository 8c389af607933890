/*
 * Builds the About dialog: a fixed-width logo column on the left and a vertically scrolling
 * details column showing edition, license state, registration, runtime and build information, plus
 * a button that copies a plain-text system report. The license state and key are read once into
 * fields at construction, and the badge, colour and expiry text all branch on that same snapshot.
 * The header and description are set in init, while createContentPane builds the panes, attaches
 * the debug shortcut and disposes the logo scene when the dialog hides. Clicking the logo opens a
 * second, independent LogoScene in a full-screen stage that disposes itself on close. Link actions
 * live in the companion object and open their targets through BrowserLauncher against the dialog's
 * scene.
 */
package unnamed

import org.apache.logging.log4j.LogManager
import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingState
import com.alravia.dbschema.sys.licensing.states.TrialState
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import javafx.event.ActionEvent
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.SceneAntialiasing
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar.ButtonData
import javafx.scene.control.DialogEvent
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.control.Separator
import javafx.scene.control.TextArea
import javafx.scene.control.TitledPane
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.stage.Stage
import javafx.stage.Window

class AboutDialog(window: Window) : BaseDialog(window) {

    private val buildInfo = GitBuildInfoLoader.info
    /**
     * getLicenseStateKey, getBadgeStyle and getExpiryText all branch on this one snapshot, so the
     * badge label, its colour and the expiry line always describe the same state.
     */
    private val licenseState: BaseLicenseState = LicenseFacade.state
    /**
     * May be null; the license id row is then omitted and the licensed and expired branches of
     * getExpiryText return null.
     */
    private val license = LicenseFacade.licenseKey
    /**
     * Used only by the embedded logo column and disposed on DIALOG_HIDDEN; the full-screen view
     * creates and disposes its own instance.
     */
    private val logoScene = LogoScene()

    init {
        // The title is set here, so showing the dialog keeps this header instead of the bundle's raw one.
        setDialogTitleAndHeader()
        headerText = buildHeaderText()
        setHeaderDescription(buildHeaderDescription())
    }

    override fun createContentPane(): Node {
        // The cast requires the dialog's scene to already sit in a Stage when content is created;
        // the debug shortcut filter is attached to that stage.
        DebugToolsWindow.addShortcutFilter(findScene(this).window as Stage)
        addEventHandler(DialogEvent.DIALOG_HIDDEN) { logoScene.dispose() }
        return HBox(
            createLogoPane(),
            ScrollPane(createDetailsPane()).apply {
                isFitToWidth = true
                isFitToHeight = true
                hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
                styleClass += "edge-to-edge"
                HBox.setHgrow(this, Priority.ALWAYS)
            },
        ).apply {
            // Preferred size only; the logo column keeps its fixed 380 px and the scroll pane
            // takes the remaining width through its Hgrow setting.
            prefWidth = 980.0
            prefHeight = 620.0
        }
    }

    override fun createButtons() {
        addCloseButton()
        // Placed on the left of the button bar; the key matches the name of the annotated
        // copySystemInfo method below.
        addActionButton("copySystemInfo", ButtonData.LEFT)
    }

    @ActionMethod
    fun copySystemInfo() {
        // Copies the full report built by getSystemInfoText, then logs only a fixed message, so
        // the report content never reaches the log.
        FxSupport.copyToClipboard(getSystemInfoText())
        logger.info { getCopiedMessage() }
    }

    /**
     * Closing is the only outcome; the dialog holds no input to validate or save.
     */
    override fun apply(): CloseChoice = CloseChoice.CLOSE

    private fun createLogoPane(): Node {
        val logo = logoScene.shadowRoot
        return VBox(
            Pane(logo).apply {
                minWidth = 0.0
                minHeight = 0.0
                // Binding the sub-scene size to the pane makes the logo fill whatever height the
                // VBox leaves after the hint label.
                logo.widthProperty().bind(widthProperty())
                logo.heightProperty().bind(heightProperty())
                VBox.setVgrow(this, Priority.ALWAYS)
            },
            rx.label("logoHint").addStyleClasses("form-label"),
        ).apply {
            alignment = Pos.CENTER
            // Equal preferred, minimum and maximum widths pin the column at 380 px whatever the
            // dialog width.
            prefWidth = 380.0
            minWidth = 380.0
            maxWidth = 380.0
            cursor = Cursor.HAND
            // Picking on bounds makes clicks on the padding and empty space count, not only clicks
            // on the logo itself.
            isPickOnBounds = true
            padVBox(10.0)

            // A click without dragging opens the logo in full screen
            var pressX = 0.0
            var pressY = 0.0
            addEventHandler(MouseEvent.MOUSE_PRESSED) { event ->
                pressX = event.screenX
                pressY = event.screenY
            }
            addEventHandler(MouseEvent.MOUSE_RELEASED) { event ->
                if (pressX.isFinite() && event.screenX == pressX && event.screenY == pressY) {
                    showFullScreenLogo()
                }
            }
        }
    }

    private fun createDetailsPane(): VBox =
        VBox().spaceVBox(14.0).padRegion(16.0, 20.0, 12.0, 20.0).apply {
            children.addAll(
                createSectionHeader("license"),
                createBadgeRow(),
                createLicensePane(),
                createActionRow(),
                createSectionHeader("runtime"),
                createSystemPane(),
            )
            // Inserted after the runtime grid and before build details only when a license id
            // exists; a null result adds nothing.
            createLicenseFieldsPane()?.let(children::add)
            children.addAll(
                createBuildDetailsPane(),
                Region().apply { VBox.setVgrow(this, Priority.ALWAYS) },
                createFooterPane(),
            )
        }

    private fun createSectionHeader(key: String): Node =
        HBox(
            rx.label(key).addStyleClasses("section-title"),
            Separator().apply { HBox.setHgrow(this, Priority.ALWAYS) },
        ).spaceHBoxNarrow(8.0).alignHBoxCenterLeft()

    private fun createBadgeRow(): Node =
        HBox()
            .spaceHBoxNarrow(8.0)
            .alignHBoxCenterLeft()
            .apply {
                // The edition badge always uses the accent style, while the state badge's colour
                // comes from getBadgeStyle.
                children += createBadge(getEditionKey(), "badge-accent")
                children += createBadge(getLicenseStateKey(), getBadgeStyle())
                // The spacer pushes the expiry label to the right edge; when getExpiryText returns
                // null the row simply ends with the spacer.
                children += hGrowSpacer()
                getExpiryText()?.let { expiryText ->
                    children += Label(expiryText).addStyleClasses("form-label")
                }
            }

    private fun createBadge(key: String, style: String): Label =
        rx.label(key).addStyleClasses("badge", style)

    private fun createLicensePane(): GridPane =
        GridPane()
            .setGaps(14.0, 7.0)
            .setColumnWidths(-2, -1)
            .apply {
                // Rows are counted rather than fixed because the owner and license id rows are
                // optional; with no email and no license, registration lands on row 0 and
                // installation id on row 1.
                var row = 0
                AppSettings2.email.getValue()?.let { email ->
                    addCell(rx.label("owner"), "0,$row")
                    addCell(Label(email), "1,$row")
                    row++
                }
                addCell(rx.label("registrationMethod"), "0,$row")
                addCell(Label(getRegistrationText()), "1,$row")
                row++
                license?.let { license ->
                    addCell(rx.label("licenseId"), "0,$row")
                    addCell(createCopyRow("licenseId", license.id), "1,$row")
                    row++
                }
                addCell(rx.label("installationId"), "0,$row")
                // A null installation id is shown and copied as an empty string.
                addCell(createCopyRow("installationId", AppSettings2.installationId.getValue().orEmpty()), "1,$row")
            }

    private fun createCopyRow(key: String, value: String): Node =
        Button().setNodeId("copy-$key").apply {
            graphic = rx.icon("copyValue")
            styleClass += "row-action"
            // The button copies the value captured when the row was built, not a freshly read one.
            setOnAction { copyToClipboard(value, it) }
            UiHelpers.setTooltipText(this, rx.findString("copyValue.tooltip"))
        }.let {
            HBox(Label(value).addStyleClasses("monospaced"), it)
                .spaceHBoxNarrow(6.0)
                .alignHBoxCenterLeft()
        }

    private fun createActionRow(): Node =
        HBox()
            .spaceHBox(16.0)
            .alignHBoxCenterLeft()
            .apply {
                children += rx.link("manageLicense") { openLicenseManager(this@AboutDialog) }
                children += rx.link("buyOrRenew") { openBuyOrRenew(this@AboutDialog) }
                // The upgrade link is added only when a pro license hash is present, and that hash
                // is what openUpgradeDialog receives.
                LicenseFacade.proLicenseHash?.let { hash ->
                    children += rx.link("upgradeToArchitect") { openUpgradeDialog(this@AboutDialog, hash) }
                }
            }

    private fun createSystemPane(): GridPane =
        GridPane()
            .setGaps(14.0, 7.0)
            .setColumnWidths(-2, -1)
            .apply {
                addCell(rx.label("java"), "0,0")
                addCell(Label(getJavaVersionText()), "1,0")
                addCell(rx.label("javafx"), "0,1")
                addCell(Label(System.getProperty("javafx.version")), "1,1")
                addCell(rx.label("memory"), "0,2")
                addCell(Label(getMemoryText()), "1,2")
                addCell(rx.label("settingsFolder"), "0,3")
                addCell(
                    HBox(
                        Label(AppPaths.configDirectory().toString()),
                        rx.link("openSettingsFolder") { openSettingsFolder(this@AboutDialog) },
                    ).spaceHBoxNarrow(10.0)
                        .alignHBoxCenterLeft(),
                    "1,3",
                )
            }

    private fun createLicenseFieldsPane(): TitledPane? {
        // Without a license id there is nothing to parse, and createDetailsPane leaves the section
        // out.
        val token = LicenseFacade.licenseId ?: return null
        val fields = LicenseManager.signingKeys
            .parseFields(token)
            .filterKeys { it !in hiddenLicenseKeys }
        return createTitledArea(
            "licenseFields",
            rx.getString("licenseFields.text").replace("{count}", fields.size.toString()),
            fields.entries.joinToString("\n") { (key, value) -> "$key=$value" },
        )
    }

    private fun createBuildDetailsPane(): TitledPane =
        createTitledArea("buildDetails", rx.getString("buildDetails.text"), getBuildDetailsText())

    private fun createTitledArea(key: String, title: String, text: String): TitledPane =
        TextArea(text.trimEnd('\n')).apply {
            isEditable = false
            isWrapText = false
            // One spare row beyond the line count; the non-dev build details have 14 lines
            // including the blank separator, giving prefRowCount 15.
            prefRowCount = text.trimEnd('\n').lines().size + 1
            // Holding the minimum at the preferred height keeps the VBox from squeezing the area,
            // so the outer scroll pane scrolls instead.
            minHeight = Region.USE_PREF_SIZE
            styleClass += "monospaced"
        }.let { area ->
            TitledPane(title, area).apply {
                id = key
                // Both titled areas start collapsed and expand without animation.
                isExpanded = false
                isAnimated = false
            }
        }

    private fun createFooterPane(): Node =
        VBox(
            rx.label("footer").addStyleClasses("form-label"),
            HBox()
                .spaceHBox(16.0)
                .alignHBoxCenterLeft()
                .apply {
                    children += rx.link("releaseNotes") { openReleaseNotes(this@AboutDialog) }
                    children += rx.link("website") { openWebsite(this@AboutDialog) }
                },
        ).alignVBox(Pos.CENTER_LEFT)

    private fun buildHeaderText(): String =
        if (buildInfo.gradle.version == UNSPECIFIED_VERSION) {
            rx.getString("headerDevelopmentBuild.text")
        } else {
            rx.getString("dialog.header.text").replace("{version}", buildInfo.gradle.version)
        }

    private fun buildHeaderDescription(): String =
        rx.getString("dialog.header.description.text")
            .replace("{cicdBuildNumber}", buildInfo.buildNumber.toString())
            .replace("{buildDate}", buildInfo.buildTimestampUtc.toLocalDate().formatDate())
            .replace("{gitBranchName}", buildInfo.branchName)
            .replace("{gitHashShort}", buildInfo.commitHash.take(8))
            .let { description ->
                if (DevMode.isDevMode()) {
                    rx.getString("developmentBuild.text").replace("{description}", description)
                } else {
                    description
                }
            }

    private fun getEditionKey(): String =
        when (LicenseFacade.edition) {
            // A null edition is shown as Community.
            null -> "editionCommunity"
            LicenseEdition.PRO -> "editionPro"
            LicenseEdition.ARCHITECT -> "editionArchitect"
        }

    private fun getLicenseStateKey(): String =
        when (licenseState) {
            is LicensedState -> "stateLicensed"
            is LicensedFloatingState -> "stateFloating"
            is TrialState -> "stateTrial"
            is ExpiredState -> "stateExpired"
            is NoLicenseFloatingState -> "stateFloatingNoLease"
            is CommunityEvaluableState -> "stateTrialAvailable"
            is CommunityState -> "stateCommunity"
            is CommunityPreviewState -> "stateCommunityPreview"
        }

    private fun getBadgeStyle(): String =
        when (licenseState) {
            is LicensedState, is LicensedFloatingState -> "badge-success"
            is TrialState, is CommunityEvaluableState, is CommunityPreviewState -> "badge-warning"
            is ExpiredState, is NoLicenseFloatingState -> "badge-danger"
            is CommunityState -> "badge-neutral"
        }

    private fun getExpiryText(): String? =
        when (val state = licenseState) {
            is TrialState -> rx.getString("expires.text")
                .replace("{date}", state.endTimestampUtc.toLocalDate().formatDate())
            is CommunityPreviewState -> rx.getString("expires.text")
                .replace("{date}", state.trial.endTimestampUtc.toLocalDate().formatDate())

            is LicensedState, is LicensedFloatingState, is ExpiredState -> {
                // Licensed and expired states take their date from the license key: no key shows
                // nothing, a perpetual key shows fixed text, any other key shows its validUntil
                // date.
                val currentLicense = license
                when {
                    currentLicense == null -> null
                    currentLicense.isPerpetual -> rx.getString("perpetual.text")
                    else -> rx.getString("expires.text").replace("{date}", currentLicense.validUntil.formatDate())
                }
            }

            is CommunityState, is CommunityEvaluableState, is NoLicenseFloatingState -> null
        }

    private fun getRegistrationText(): String {
        val type = LicenseManager.settings.registrationMethod
        // The stored name is appended only for account registrations; a null name falls back to
        // the type text alone.
        val account = if (type == LicenseType.ACCOUNT) LicenseManager.settings.storedName else null
        return if (account == null) type.toString() else "$type ($account)"
    }

    private fun getJavaVersionText(): String =
        "${System.getProperty("java.version")} \u00B7 ${System.getProperty("java.vendor")}"

    private fun getMemoryText(): String {
        val runtime = Runtime.getRuntime()
        // Used heap is total minus free, integer-divided by 1 MiB so fractions are dropped; 300
        // MiB total with 120.5 MiB free gives 179. Max is the heap limit, not what is currently
        // allocated.
        val usedMegabytes = (runtime.totalMemory() - runtime.freeMemory()) / 1_048_576
        val maxMegabytes = runtime.maxMemory() / 1_048_576
        return rx.getString("memory.value.text")
            .replace("{used}", usedMegabytes.toString())
            .replace("{max}", maxMegabytes.toString())
    }

    private fun getBuildDetailsText(): String =
        buildString {
            appendLine("Version: ${buildInfo.gradle.version}")
            appendLine("Build number: ${buildInfo.buildNumber}")
            appendLine("Build time: ${buildInfo.buildTimestampUtc} (UTC)")
            appendLine("Built by user: ${buildInfo.builtByUser}")
            appendLine("Git branch: ${buildInfo.branchName}")
            appendLine("Git hash: ${buildInfo.commitHash}")
            if (DevMode.isDevMode()) appendLine("Build: development")
            appendLine()
            appendLine("Java: ${System.getProperty("java.version")} by ${System.getProperty("java.vendor")}")
            appendLine("Java home: ${System.getProperty("java.home")}")
            appendLine("JavaFX: ${System.getProperty("javafx.version")}")
            appendLine("OS: ${System.getProperty("os.name")} ${System.getProperty("os.version")} (${System.getProperty("os.arch")})")
            appendLine("Locale: ${Locale.getDefault()}")
            appendLine("Settings folder: ${AppPaths.configDirectory()}")
            appendLine("Logs folder: ${AppPaths.logsDirectory()}")
        }

    private fun getSystemInfoText(): String =
        buildString {
            // The report opens with the version, then the build details; because those end with a
            // newline, the following appendLine leaves one blank line before the license lines.
            appendLine(describeBuild())
            appendLine()
            append(getBuildDetailsText())
            appendLine()
            appendLine("License: ${LicenseFacade.editionLabel}")
            appendLine("Registration: ${getRegistrationText()}")
            // Unlike the grid, a null installation id prints as the text null here through string
            // interpolation.
            appendLine("Installation ID: ${AppSettings2.installationId.getValue()}")
        }

    private fun LocalDate.formatDate(): String =
        format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))

    private fun showFullScreenLogo() {
        // A fresh LogoScene, so closing the full-screen stage never disposes the embedded logo and
        // hiding the dialog never disposes this one.
        val logoScene = LogoScene()
        val subScene = logoScene.shadowRoot
        val root = BorderPane(subScene).addStyleClasses("animated-logo")
        // Depth buffering and balanced antialiasing are enabled; 600 by 600 is only the size
        // before full screen takes over.
        val scene = Scene(root, 600.0, 600.0, true, SceneAntialiasing.BALANCED)
        subScene.widthProperty().bind(scene.widthProperty())
        subScene.heightProperty().bind(scene.heightProperty())
        // A new scene does not share the dialog's stylesheets, so the current theme's sheets are
        // added explicitly.
        scene.stylesheets += Theme.current.stylesheets()

        Stage().apply {
            // An empty hint suppresses the message JavaFX shows on entering full screen.
            fullScreenExitHint = ""
            isFullScreen = true
            title = describeBuild()
            setScene(scene)
            DialogIdTracker.setDialogId(this, root, "about-logo")
            setOnHidden { logoScene.dispose() }
            show()
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(AboutDialog::class.java)))
        private const val UNSPECIFIED_VERSION = "unspecified"
        private val hiddenLicenseKeys = setOf("SIGNATURE")

        /**
         * Reads the loader directly so it can be called without a dialog instance; it supplies the
         * full-screen stage title and the first line of the copied report.
         */
        fun describeBuild(): String = GitBuildInfoLoader.info.gradle.version

        private fun getCopiedMessage(): String = "system info copied to the clipboard"

        private fun copyToClipboard(text: String, event: ActionEvent) {
            FxSupport.copyToClipboard(text)
        }

        private fun openLicenseManager(dialog: AboutDialog) {
            BrowserLauncher.openUrl(findScene(dialog), CustomerSupportUrl.instance.customerSupportUrl)
        }

        private fun openBuyOrRenew(dialog: AboutDialog) {
            BrowserLauncher.openUrl(findScene(dialog), PurchaseUrls.purchaseUrl())
        }

        private fun openUpgradeDialog(dialog: AboutDialog, hash: String) {
            BrowserLauncher.openUrl(findScene(dialog), hash)
        }

        private fun openSettingsFolder(dialog: AboutDialog) {
            BrowserLauncher.openUrl(findScene(dialog), AppPaths.configDirectory().toUri().toString())
        }

        private fun openReleaseNotes(dialog: AboutDialog) {
            BrowserLauncher.openUrl(findScene(dialog), SiteUrls.getReleaseNotesUrl())
        }

        private fun openWebsite(dialog: AboutDialog) {
            BrowserLauncher.openUrl(findScene(dialog), SiteUrls.getBaseUrl())
        }
    }
}
