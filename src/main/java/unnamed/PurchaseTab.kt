/*
 * Builds a closable purchase tab that compares the community, pro and architect plans for the
 * license state it is given, and offers the action that fits that state. The localizer's qualifier
 * is chosen from the state when the tab is constructed, and the init block then lays out a header,
 * which holds a trial banner or a free-edition title, above a scrolling body made of a title,
 * three plan cards and a row of proof tiles. The button and link keys used here match the names of
 * the @ActionMethod methods: details, startTrial, tryCommunity and purchase. Every trial-only part
 * casts the state to TrialState and falls back or returns when the cast fails.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.TrialState

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

import org.apache.logging.log4j.LogManager

internal class PurchaseTab(
    private val licenseState: BaseLicenseState,
) : StackPane(), Dockable2 {
    /**
     * Localizer for this tab, whose qualifier selects which variant of each text is shown; it is
     * fixed once, from the state passed in, when the tab is constructed.
     */
    private val bundle =
        Localizer2(
            PurchaseTab::class,
            this,
        ).apply {
            // Trial maps to "trial", community and community preview both map to "community", and
            // evaluable community maps to "evaluable"; any other state logs a warning and is shown
            // with the community texts.
            setQualifier(
                when (licenseState) {
                    is TrialState -> "trial"
                    is CommunityState, is CommunityPreviewState -> "community"
                    is CommunityEvaluableState -> "evaluable"
                    else -> {
                        logger.warn {
                            "got state=[${ClassNames.nameOf(licenseState.javaClass)}]; " +
                                "displaying $licenseState instead; " +
                                "this points to a bug in the code"
                        }
                        "community"
                    }
                },
            )
        }
    /**
     * Trial status, computed once for a trial state and null for any other state; a null here
     * makes the header banner show the free-edition title instead.
     */
    private val licenseDetails = (licenseState as? TrialState)?.let(LicenseManager::createTrialStatus)

    override fun getTitle(): String = bundle.getString("tabTitle.text")

    private var selected = false

    /**
     * Runs after the property initializers above it, so bundle and licenseDetails are already set
     * when the builder methods called below read them.
     */
    init {
        styleClass.addAll("welcome", "purchase")

        val context =
            VBox()
                .spaceVBox(24.0)
                .padVBox(40.0)
                .alignVBox(Pos.TOP_LEFT)
                .addChildren(
                    createTitleBox(),
                    createPlanColumns(),
                    createProofRow(),
                ).apply {
                    // Caps the width of the content column; the outer VBox then centers that
                    // column at the top of windows wider than the cap.
                    maxWidth = 1460.0
                }

        val content =
            VBox(context).apply {
                alignment = Pos.TOP_CENTER
            }

        val scrollPane =
            ScrollPane(content).apply {
                // Fitting to width with the horizontal bar switched off makes the body wrap to the
                // viewport width and scroll only vertically.
                isFitToWidth = true
                hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
                styleClass += "wallpaper"
            }

        // Lets the scroll pane take all the height left over under the header.
        VBox.setVgrow(scrollPane, Priority.ALWAYS)
        children += VBox(createHeader(), scrollPane)
    }

    override fun getIcon(): Node = IconFactory.pro().create()

    override fun getKey(): String = "Center"

    override fun getSide(): DockSide = DockSide.TOP

    override fun getContent(): PurchaseTab = this

    init { id = "purchase-tab" }

    override fun isClosable(): Boolean = true

    override fun isDraggable(): Boolean = selected

    private fun createHeader(): Node {
        val context =
            HBox()
                .spaceHBox(15.0)
                .padRegion(25.0, 15.0, 25.0, 15.0)
                .addStyleClasses("header")
                .alignHBox(Pos.CENTER)
                .addChildren(
                    createTrialBanner(),
                    GrowingHBox(),
                    bundle.node("dbschemaLogo"),
                )

        return context
    }

    /**
     * For any state other than a trial the banner is only the free-edition title. For a trial it
     * shows the end date in medium localized form, turned red when the trial is almost expired,
     * next to a link whose key matches the details action.
     */
    private fun createTrialBanner(): Node {
        val localTrialDetails =
            licenseDetails ?: return bundle.label(
                "title",
                bundle.getString("freeEditionTitle.text"),
            )

        val title =
            bundle.label(
                "trialTitle",
                localTrialDetails.endDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
            )

        if (localTrialDetails.almostExpired) {
            title.style = "-fx-text-fill: #d9534f;"
        }

        val details =
            bundle.link("details").addStyleClasses("font-large")

        val context =
            HBox()
                .spaceHBox(16.0)
                .alignHBox(Pos.CENTER_LEFT)
                .addChildren(title, details)

        return context
    }

    private fun createTitleBox(): VBox {
        val title =
            bundle.label("header.title").addStyleClasses("font-3xl", "font-bold")

        val description =
            bundle.label("header.description")
                .addStyleClasses("font-large", "text-muted", "line-height-large")
                .apply {
                    isWrapText = true
                    maxWidth = 640.0
                }

        val context =
            VBox()
                .spaceVBox(10.0)
                .addChildren(title, description)

        // Appended only when the trial has available features to report; otherwise the title box
        // holds just the title and the description.
        createUsedFeaturesLabel()?.let(context.children::add)

        return context
    }

    /**
     * Returns null for a non-trial state and for a trial with no available features. Otherwise the
     * feature labels are joined with a comma and a space, so labels A and B become "A, B", and
     * that string is passed in as the label's parameter.
     */
    private fun createUsedFeaturesLabel(): Label? {
        val trialState = licenseState as? TrialState ?: return null
        val usage = LicenseManager.trialStateStore.statusForTrial(trialState)

        if (usage.availableFeatures.isEmpty()) {
            return null
        }

        val featureNames =
            usage.availableFeatures.joinToString(separator = ", ") { feature ->
                feature.label
            }

        // The text variant depends on whether an architect feature is among the available ones, so
        // a trial that used only pro features gets the "usedFeaturesInPro" wording.
        val key =
            if (usage.hasArchitectFeature) {
                "usedFeatures"
            } else {
                "usedFeaturesInPro"
            }

        return bundle.label(key, featureNames)
            .addStyleClasses("font-large", "line-height-large")
            .apply {
                isWrapText = true
                maxWidth = 640.0
            }
    }

    private fun createPlanColumns(): GridPane {
        // Only an evaluable community state offers a trial, and only a trial offers going back to community.
        val trialButtonKey =
            when (licenseState) {
                is CommunityEvaluableState -> "startTrial"
                is CommunityState -> null
                is TrialState -> "tryCommunity"
                else -> null
            }

        // Each pair is (included, text key); the community card lists two included features
        // followed by five excluded ones. With a null button key, as for community, preview and
        // fallback states, this card is built without any button.
        val community =
            PlanCard(
                name = "community",
                highlighted = false,
                buttonKey = trialButtonKey,
                features =
                    listOf(
                        true to "community.feature1",
                        true to "community.feature2",
                        false to "community.feature3",
                        false to "community.feature4",
                        false to "community.feature5",
                        false to "community.feature6",
                        false to "community.feature7",
                    ),
            )

        val pro =
            PlanCard(
                name = "pro",
                highlighted = true,
                buttonKey = "purchase",
                features =
                    listOf(
                        true to "pro.feature1",
                        true to "pro.feature2",
                        true to "pro.feature3",
                        true to "pro.feature4",
                        true to "pro.feature5",
                        true to "pro.feature6",
                    ),
            )

        val architect =
            PlanCard(
                name = "architect",
                highlighted = false,
                buttonKey = "purchase",
                features =
                    listOf(
                        true to "architect.feature1",
                        true to "architect.feature2",
                        true to "architect.feature3",
                        true to "architect.feature4",
                        true to "architect.feature5",
                    ),
            )

        // Three columns whose percentages add up to 100, with the cards passed in the order
        // community, pro, architect.
        val context =
            GridPane()
                .setUniformGap(20.0)
                .addColumns("33.33%, 33.33%, 33.34%")
                .addNodes(
                    createPlanCard(community),
                    createPlanCard(pro),
                    createPlanCard(architect),
                )

        return context
    }

    /**
     * The card texts are looked up under the card name, so the name "pro" reads "pro.intro",
     * "pro.name" and "pro.anchor". Each feature key gets ".text" appended, so "pro.feature1" reads
     * "pro.feature1.text". The button is added last and only when the card has a button key, and
     * it gets the "main" class only on the highlighted card.
     */
    private fun createPlanCard(card: PlanCard): VBox {
        val context =
            VBox()
                .spaceVBox(10.0)
                .padVBox(28.0)
                .addStyleClasses("pane")
                .apply {
                    maxWidth = Double.MAX_VALUE
                }

        context.children +=
            bundle.label("${card.name}.intro")
                .addStyleClasses("font-large", "text-muted")

        context.children +=
            HBox()
                .spaceHBox(8.0)
                .alignHBox(Pos.BOTTOM_LEFT)
                .addChildren(
                    bundle.label("${card.name}.name").addStyleClasses("h1", "font-5xl"),
                )

        context.children +=
            bundle.label("${card.name}.anchor")
                .addStyleClasses("font-sm", "text-blue")
                .apply {
                    isWrapText = true
                    // Keeps at least 20 pixels of height for the anchor line, even when its text
                    // is short.
                    minHeight = 20.0
                }

        val features =
            VBox()
                .spaceVBox(7.0)
                .padRegion(14.0, 0.0, 14.0, 0.0)

        card.features.forEach { (included, key) ->
            features.children += createFeatureRow(included, bundle.getString("$key.text"))
        }

        context.children += features
        context.children += GrowingVBox()

        card.buttonKey?.let { key ->
            val button =
                bundle.button(key).apply {
                    maxWidth = Double.MAX_VALUE
                }

            if (card.highlighted) {
                button.styleClass += "main"
            }

            context.children += button
        }

        return context
    }

    /**
     * Included features get a check icon, while excluded ones get a cross icon and grey text. The
     * label grows to fill the row and wraps its text, so a long feature text breaks into lines
     * beside the icon instead of widening the card.
     */
    private fun createFeatureRow(
        included: Boolean,
        text: String,
    ): HBox {
        val icon =
            if (included) {
                IconFactory
                    .checkIcon()
                    .create(IconNames.checkName(), IconNames.sizeStyle())
            } else {
                IconFactory
                    .failedIcon()
                    .create(IconNames.crossName(), IconNames.sizeStyle())
            }

        val label =
            Label(text).apply {
                isWrapText = true
                maxWidth = Double.MAX_VALUE

                if (!included) {
                    addStyleClasses("text-gray")
                }
            }

        HBox.setHgrow(label, Priority.ALWAYS)

        val context =
            HBox()
                .spaceHBox(10.0)
                .alignHBox(Pos.TOP_LEFT)
                .addChildren(icon, label)

        return context
    }

    /**
     * Builds one tile per key, and each tile reads its texts from "proof.<key>.number" and
     * "proof.<key>.label"; for example "iso" reads "proof.iso.number".
     */
    private fun createProofRow(): HBox {
        val keys = listOf("databases", "users", "guarantee", "iso")

        val context =
            HBox()
                .spaceHBox(16.0)
                .addChildren(keys.map(::createProofItem))

        return context
    }

    private fun createProofItem(key: String): VBox {
        val context =
            VBox()
                .spaceVBox(4.0)
                .padRegion(22.0, 24.0, 22.0, 24.0)
                .addStyleClasses("pane")
                .apply {
                    maxWidth = Double.MAX_VALUE
                }

        // Set on every tile, so the spare width of the row is shared among all four tiles instead
        // of leaving them at their preferred sizes.
        HBox.setHgrow(context, Priority.ALWAYS)
        val number =
            bundle.label("proof.$key.number")
                .addStyleClasses("font-4xl", "font-bold", "text-blue")

        val label =
            bundle.label("proof.$key.label")
                .addStyleClasses("font-sm", "text-muted")
                .apply {
                    isWrapText = true
                }

        context.children.addAll(number, label)

        return context
    }

    /**
     * Does nothing outside a trial. In a trial it builds a new trial status for the state and
     * opens the trial dialog with that status and its usage.
     */
    @ActionMethod
    fun details() {
        val trialState = licenseState as? TrialState ?: return
        val details = LicenseManager.createTrialStatus(trialState)
        ProTrialDialog(
            scene,
            details,
            details.usage,
            "compare-plans",
        ).showDialog()
    }

    /**
     * The refresh applies only when the tab sits in a Workspace scene; under any other scene the
     * safe cast yields null and nothing is refreshed here.
     */
    @ActionMethod
    fun startTrial() {
        LicenseBadge.reloadLicense()
        // The trial's start is told before the workspace is refreshed to show the new license.
        bundle.showNotice(scene, "licensingProTrialActivated")
        (scene as? Workspace)?.refresh()
    }

    /**
     * Does nothing outside a trial. In a trial it asks for confirmation, passing the trial end
     * date in long localized form as the text parameter. On a yes it moves the state machine to
     * community preview and refreshes a Workspace scene; on a no nothing changes.
     */
    @ActionMethod
    fun tryCommunity() {
        val trialState = licenseState as? TrialState ?: return
        // Only the date part of the end timestamp is formatted, so the time of day does not show
        // in the confirmation.
        val endDate =
            trialState.endTimestampUtc
                .toLocalDate()
        val formattedDate =
            endDate.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG),
            )
        val result =
            bundle.confirm(
                scene,
                "tryCommunityConfirm",
                params = *arrayOf<String?>(formattedDate),
            )

        if (result) {
            LicenseFacade.stateMachine.onCommunityPreviewStarted()
            (scene as? Workspace)?.refresh()
        }
    }

    /**
     * Opens whatever URL is stored under the "purchase.url" text of this tab's localizer, so the
     * target can vary with the qualifier.
     */
    @ActionMethod
    fun purchase() {
        BrowserLauncher.openUrl(
            scene,
            bundle.getString("purchase.url"),
        )
    }

    /** One plan of the comparison: its texts' key, whether it is the one to pick, its button and its features (included or not, by text key). */
    private data class PlanCard(
        val name: String,
        val highlighted: Boolean,
        val buttonKey: String?,
        val features: List<Pair<Boolean, String>>,
    )

    /**
     * Created when the class is loaded, so it is already available to the qualifier fallback,
     * which logs while the first instance is still being constructed.
     */
    private companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
