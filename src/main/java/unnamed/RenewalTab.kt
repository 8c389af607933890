/*
 * Builds the renewal tab, a dockable panel that shows the user's current license next to a renewal
 * offer; its texts, feature rows and links depend on the given LicenseState and, for the
 * unlicensed state with a key present, on a LicenseInfo2 read from that key. Property initializers
 * run first and in order, so the key, the unlicensed info, the day count and the localizer all
 * exist before the second init block builds the node tree. That block puts a header above a
 * scrolling column that holds the title box, the two cards and the proof row. It then refreshes
 * the localizer's flags and, in automatic-renewal mode, starts a LicenseRefreshTask2. When that
 * task returns RenewedResult, it calls back into appContext. Button and link actions come from the
 * @ActionMethod functions near the end, and the dialog for a refresh result opens over this tab's
 * window.
 */
package unnamed

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import javafx.concurrent.Task
import javafx.geometry.Pos.BOTTOM_LEFT
import javafx.geometry.Pos.CENTER
import javafx.geometry.Pos.TOP_CENTER
import javafx.geometry.Pos.TOP_LEFT
import javafx.scene.Node
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.control.ScrollPane.ScrollBarPolicy.NEVER
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority.ALWAYS
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import org.apache.logging.log4j.LogManager
import unnamed.LicenseState.EXPIRED_ENTITLED_TO_THIS_BUILD
import unnamed.LicenseState.LICENSED
import unnamed.LicenseState.UNLICENSED

class RenewalTab(
    internal val appContext: Workspace,
    private val licenseState: LicenseState,
) : StackPane(), Dockable2 {

    //region Fields

    private val license = LicenseFacade.licenseKey

    /** Only set for the Unlicensed state. */
    private val unlicensedInfo: LicenseInfo2? = if (licenseState == UNLICENSED && license != null) LicenseInfo2(license) else null

    /**
     * Holds -1 when there is no key or the state is UNLICENSED; otherwise it is the day count from
     * the current UTC time to the key's expiry. Only the LICENSED header badge reads it.
     */
    private val daysRemaining = computeDaysRemaining()

    private val resources = Localizer2(RenewalTab::class, this).apply {
        setQualifier(licenseState.name.lowercase())
        registerFlag("flagAllowRefreshLicense") { RenewalStateMapper.hasCredentials(LicenseManager.settings.registrationMethod) }
    }

    override fun getIcon(): Node = IconFactory.renewalIcon().create()

    override fun getTitle(): String = resources.getString("tabTitle.text")

    override fun getKey(): String = "Center"

    override fun getSide(): DockSide = DockSide.TOP

    override fun getContent(): RenewalTab = this

    init { id = "renewal-tab" }

    override fun isClosable(): Boolean = true

    override fun isDraggable(): Boolean = false

    //endregion


    //region Initialization

    init {
        styleClass.addAll("welcome", "purchase")

        // The inner column is capped at 1100 wide and centered by the TOP_CENTER wrapper. The
        // scroll pane fits the viewport width with no horizontal bar, so wide content wraps
        // instead of scrolling sideways. Vgrow ALWAYS gives the scroll pane all height left below
        // the header.
        VBox()
            .spaceVBox(24.0)
            .padVBox(40.0)
            .alignVBox(TOP_LEFT)
            .addChildren(
                buildTitleBox(),
                buildCards(),
                buildProofRow(),
            )
            .apply { maxWidth = 1100.0 }
            .let { VBox(it) }.apply { alignment = TOP_CENTER }
            .let(::ScrollPane).apply {
                isFitToWidth = true
                hbarPolicy = NEVER
                styleClass += "wallpaper"
            }
            .also { VBox.setVgrow(it, ALWAYS) }
            .let { scrollPane ->
                children += VBox(buildHeader(), scrollPane)
            }

        // This runs after every node, including the refreshLicense button, has been created.
        resources.refreshFlags()

        startRefreshIfNeeded()
    }

    /** Activates a license refresh upon initialization in automatic mode, if necessary. */
    private fun startRefreshIfNeeded() {
        // Smart casts work on a private val, so unlicensedInfo is non-null below. Only unlicensed
        // tabs with a key and auto-renewal start a refresh when opened.
        unlicensedInfo ?: return
        if (!unlicensedInfo.isAutoRenewal)
            return

        // On RenewedResult, the task asks appContext to refresh the renewal tab. On failure, it
        // logs through this class's logger.
        resources.runTask(LicenseRefreshTask2(this))
    }

    //endregion


    //region Header zone

    private fun buildHeader() = HBox()
        .spaceHBox(15.0)
        .padRegion(25.0, 15.0, 25.0, 15.0)
        .addStyleClasses("header")
        .alignHBox(CENTER)
        .addChildren(
            buildHeaderTitle(),
            GrowingHBox(),
            resources.node("dbschemaLogo"),
        )

    private fun buildHeaderTitle() = Label().apply {
        text = buildString {
            append(resources.getString("headerTitle.text"))

            // Only LICENSED gets a badge, e.g. "Title - " plus the days text for 5 remaining days.
            if (licenseState == LICENSED)
                append(" - ").append(getBadgeText())
        }
        addStyleClasses("h1", "font-4xl")
    }

    /**
     * 0 and 1 use the today and tomorrow texts. Any other count is passed as a string argument,
     * e.g. "12".
     */
    private fun getBadgeText() = when (val days = daysRemaining) {
        0L -> resources.getString("badgeToday.text")

        1L -> resources.getString("badgeTomorrow.text")

        else -> resources.getString("badgeDays.text", "$days")
    }

    //endregion


    //region Title box zone

    private fun buildTitleBox() = VBox()
        .spaceVBox(10.0)
        .addChildren(
            resources.node("header.title").addStyleClasses("font-3xl", "font-bold") as Label,
            (resources.node("header.description").addStyleClasses("font-large", "text-muted", "line-height-large") as Label)
                .apply { isWrapText = true; maxWidth = 640.0 },
        )
        .apply {
            // The default texts come from the node keys. For an unlicensed key they are replaced
            // by position, so children[0] and children[1] must stay the title and the description,
            // in that order.
            unlicensedInfo ?: return@apply

            (children[0] as Label).text = getHeaderTitle(unlicensedInfo)
            (children[1] as Label).text = getHeaderDescription(unlicensedInfo)
        }

    private fun getHeaderTitle(info: LicenseInfo2) = if (info.isAutoRenewal) resources.getString("header.title.text.unlicensed.automatic")
        else resources.getString("header.title.text.unlicensed")

    /**
     * Auto-renewal takes priority. Otherwise no coverageEnd means the subscription text, and a
     * coverageEnd means the perpetual text with the date in long localized form.
     */
    private fun getHeaderDescription(info: LicenseInfo2): String {
        if (info.isAutoRenewal)
            return resources.getString("header.description.text.unlicensed.automatic")

        val coverageEnd = info.coverageEnd ?: return resources.getString("header.description.text.unlicensed.subscription")
        return resources.getString("header.description.text.unlicensed.perpetual", coverageEnd.formatDate())
    }

    //endregion


    //region Cards zone

    private fun buildCards(): GridPane {
        val currentCard = buildCurrentCard()
        val renewCard = buildRenewCard()

        // Two equal 50% columns with 20 gaps, current license on the left and the offer on the
        // right.
        return GridPane().setUniformGap(20.0).addColumns("50%, 50%").addNodes(currentCard, renewCard)
    }

    private fun buildCurrentCard() = buildCardBox().apply {
        children += resources.node("current.intro").addStyleClasses("font-large", "text-muted")
        children += HBox().spaceHBox(8.0).alignHBox(BOTTOM_LEFT).addChildren(
            Label(getLicenseTypeName()).addStyleClasses("h1", "font-5xl"),
        )
        // With no key, the id argument is an empty string.
        children += createNoteLabel(resources.getString("current.anchor.text", license?.id.orEmpty()))
        children += VBox().spaceVBox(7.0).padRegion(14.0, 0.0, 14.0, 0.0).apply {
            // Each pair is included-flag to key prefix; the row text comes from getFeatureText.
            getFeatureList().forEach { (isOn, featureKey) ->
                val featureText = getFeatureText(featureKey)
                children += buildFeatureRow(isOn, featureText)
            }
        }
        // The link is added only for an unlicensed key that has a coverageEnd date.
        buildOlderVersionLink()?.let { children += it }
        children += GrowingVBox()
        children += resources.button("refreshLicense").apply { maxWidth = Double.MAX_VALUE }
    }

    private fun buildRenewCard() = buildCardBox().apply {
        // resolveText swaps in the ".unlicensed.automatic" variant in auto-renewal mode when that
        // string exists.
        children += (resources.node("renewCard.intro").addStyleClasses("font-large", "text-muted") as Label).apply {
            text = resolveText("renewCard.intro.text")
        }
        children += HBox().spaceHBox(8.0).alignHBox(BOTTOM_LEFT).addChildren(
            resources.node("renewCard.name").addStyleClasses("h1", "font-5xl"),
        )
        children += createNoteLabel(resolveText("renewCard.anchor.text"))
        children += VBox().spaceVBox(7.0).padRegion(14.0, 0.0, 14.0, 0.0).apply {
            // Every renew feature is drawn as included, and its text is the key plus ".text".
            getRenewFeatures().forEach { key ->
                children += buildFeatureRow(true, resources.getString("$key.text"))
            }
        }
        children += GrowingVBox()
        children += resources.button("renew").apply {
            text = resolveText("renew.text")
            maxWidth = Double.MAX_VALUE
            styleClass += "main"
        }
    }

    /** Prefers the automatic-renewal variant of a text in automatic mode, when such a text exists. */
    private fun resolveText(key: String) = unlicensedInfo?.isAutoRenewal
        ?.takeIf { it }
        ?.let { resources.findString("$key.unlicensed.automatic") }
        ?: resources.getString(key)

    private fun buildCardBox() = VBox()
        .spaceVBox(10.0)
        .padVBox(28.0)
        .addStyleClasses("pane")
        .apply { maxWidth = Double.MAX_VALUE }

    private fun createNoteLabel(text: String) = Label(text).addStyleClasses("font-sm", "text-blue")
        .apply { isWrapText = true; minHeight = 20.0 }

    /**
     * Gives the edition name in capitalized form, so "ABC" becomes "Abc". Falls back to "License"
     * when there is no key or no edition.
     */
    private fun getLicenseTypeName() = license
        ?.edition
        ?.name
        ?.lowercase()
        ?.replaceFirstChar { it.uppercaseChar() }
        ?: "License"

    /** Gets the list of all of the features for the current state. */
    private fun getFeatureList() = when (licenseState) {
        // The when has no else, so a new LicenseState constant must be handled here before it
        // compiles.
        LICENSED, EXPIRED_ENTITLED_TO_THIS_BUILD -> {
            listOf(
                true to "current.feature1",
                true to "current.feature2",
                false to "current.feature3",
                false to "current.feature4",
            )
        }

        UNLICENSED -> {
            // A coverageEnd adds an included feature3 row, and getFeatureText gives that row a
            // date.
            if (unlicensedInfo?.coverageEnd == null) {
                listOf(
                    false to "current.feature1",
                    true to "current.feature2",
                )
            } else {
                listOf(
                    false to "current.feature1",
                    true to "current.feature2",
                    true to "current.feature3",
                )
            }
        }
    }

    private fun getFeatureText(key: String): String {
        val coverageEnd = unlicensedInfo?.coverageEnd

        return when {
            // Only an unlicensed key with coverageEnd gets the dated feature3 text. In other
            // states unlicensedInfo is null, so the plain key text is used.
            key == "current.feature3" && coverageEnd != null ->
                resources.getString("current.feature3.text.unlicensed.perpetual", coverageEnd.formatDate())

            else -> resources.getString("$key.text")
        }
    }

    private fun buildOlderVersionLink(): Hyperlink? {
        // The local shadows the property so the null checks below smart cast.
        val unlicensedInfo = unlicensedInfo ?: return null
        val date = unlicensedInfo.coverageEnd ?: return null

        return resources.link("downloadOlderVersion").apply {
            text = resources.getString("downloadOlderVersion.text", date.formatDate())
        }
    }

    /**
     * Order matters: a true auto-renewal flag can only come from the unlicensed state, so it must
     * be checked before the general UNLICENSED branch.
     */
    private fun getRenewFeatures() = when {
        unlicensedInfo?.isAutoRenewal == true -> listOf(
            "renewCard.featureCheckPayment",
            "renewCard.featureRefresh",
            "renewCard.feature4",
        )

        licenseState == UNLICENSED -> listOf(
            "renewCard.featureUnlock",
            "renewCard.featureAnyTime",
            "renewCard.feature1",
            "renewCard.feature2",
            "renewCard.feature3",
        )

        else -> listOf(
            "renewCard.feature1",
            "renewCard.feature2",
            "renewCard.feature3",
            "renewCard.feature4",
        )
    }

    private fun buildFeatureRow(isOn: Boolean, text: String) = HBox()
        .spaceHBox(10.0)
        .alignHBox(TOP_LEFT)
        .addChildren(
            when {
                isOn -> CommonIcons.includedIcon().create(IconKeys.includedStyle(), IconKeys.featureIconStyle())
                else -> CommonIcons.excludedIcon().create(IconKeys.excludedStyle(), IconKeys.featureIconStyle())
            },

            Label(text).apply {
                isWrapText = true
                HBox.setHgrow(this, ALWAYS)
                maxWidth = Double.MAX_VALUE
                // Excluded features are grayed as well as getting the excluded icon.
                if (!isOn) addStyleClasses("text-gray")
            }
        )

    //endregion


    //region Proof row zone

    private fun buildProofRow() = listOf(
        "databases",
        "upgrades",
        "users",
        "iso",
    ).map(::buildProofBox).let { proofBoxes ->
        HBox()
            .spaceHBox(16.0)
            .addChildren(proofBoxes)
    }

    private fun buildProofBox(key: String) = VBox()
        .spaceVBox(4.0)
        .padRegion(22.0, 24.0, 22.0, 24.0)
        .addStyleClasses("pane")
        .apply {
            // Equal hgrow and an unbounded max width let the four proof boxes share the row width.
            maxWidth = Double.MAX_VALUE; HBox.setHgrow(this, ALWAYS)
            children.addAll(
                resources.node("proof.$key.number").addStyleClasses("font-4xl", "font-bold", "text-blue") as Label,
                (resources.node("proof.$key.label").addStyleClasses("font-sm", "text-muted") as Label).apply { isWrapText = true },
            )
        }

    //endregion


    //region Helpers

    private fun LocalDate.formatDate() = format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))

    /**
     * Returns -1 both for a missing key and for UNLICENSED. That value is never shown, since the
     * badge only appears for LICENSED.
     */
    private fun computeDaysRemaining(): Long {
        license ?: return -1
        if (licenseState == UNLICENSED)
            return -1

        return daysBetween(LicenseManager.clock.now().toUtc(), LicenseManager.validityChecker.expiryOf(license))
    }

    //endregion


    //region User actions

    @ActionMethod
    fun renew() {
        // Prefers the unlicensed info's registrationMethod value. Otherwise it opens the redirect
        // URL built from the key id, which is empty when there is no key.
        BrowserLauncher.openUrl(scene,
            unlicensedInfo?.registrationMethod
                ?: RenewalUrls.redirectUrl(license?.id.orEmpty())
        )
    }

    @ActionMethod
    fun downloadOlderVersion() {
        BrowserLauncher.openUrl(scene, SiteUrls.getArchiveUrl())
    }

    /**
     * Tied to the flag registered on resources. It returns a new task and does not start it here.
     */
    @ActionMethod("flagAllowRefreshLicense")
    fun refreshLicense(): Task<*> = LicenseRefreshTask3(this)

    internal fun showLicenseDialog(result: RenewalResult) {
        // The outcome depends on both the refresh result and the state this tab was built with.
        // The dialog is owned by the tab's current window, so the tab must be in a scene.
        val outcome = RenewalStateMapper.mapRenewal(result, licenseState)
        RenewalDialog(scene.window, appContext, outcome).showDialog()
    }

    //endregion


    //region Companion

    companion object {
        /**
         * Shared with LicenseRefreshTask2, which logs its failures here.
         */
        internal val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }

    //endregion
}
