package unnamed

import org.apache.logging.log4j.LogManager
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.layout.FlowPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.geometry.Pos
import javafx.scene.Node

/**
 * Renders a single [TipStep] as a scrollable content panel: the optional title and the intro
 * paragraph, beside the logo on steps that show it, followed by the items, either as callout
 * boxes over the step image, as a checklist of icon-led rows with footnotes, or as a legend.
 * Link clicks are forwarded to [onLinkClick].
 */
class TourStepPane(
    private val onLinkClick: (String) -> Unit,
): ScrollPane() {

    private val content = VBox()

    init {
        styleClass += "tour-step-pane"
        // Fitting to the width lets wrapped labels reflow to the pane width. Combined with the
        // hidden horizontal bar, only vertical scrolling remains.
        isFitToWidth = true
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        content.styleClass += "tour-step-content"
        setContent(content)
    }

    /**
     * Replaces the shown content with the presentation of [step].
     */
    fun showStep(step: TipStep) {
        val children = mutableListOf<Node>()
        // The header -- optional title and intro -- leads the step; steps that show the logo
        // get it wrapped in the welcome header.
        val header = mutableListOf<Node>()
        step.title?.let {
            header += Label(it).addStyleClasses("tour-heading").apply {
                isWrapText = true
                // Holding the minimum height at the preferred height keeps a wrapped title from
                // being squeezed to one line with an ellipsis.
                minHeight = Region.USE_PREF_SIZE
            }
        }
        header += step.intro.createLinkText("tour-intro")
        // Header nodes go straight into the column unless the logo is shown, in which case they
        // are grouped beside it.
        if(step.showsLogo) children += header.createWelcomeHeader() else children += header
        val callout = step.createCalloutImage()
        when {
            callout != null -> children += callout
            // No step image: items with an icon form a checklist, the others a legend or footnotes.
            else -> {
                val all = step.items.withIndex().toList()
                // Indices are kept from the full item list, so IDs and callout numbering stay
                // aligned with the step's item order whichever group an item ends in.
                val (positioned, bare) = all.partition { it.value.icon != null }
                when {
                    // No items with an icon: render the bare items as a legend.
                    positioned.isEmpty() -> if(bare.isNotEmpty()) children += bare.createLegend()
                    // Items with an icon form the checklist; the bare ones become footnotes.
                    else -> {
                        children += positioned.createChecklist()
                        if(bare.isNotEmpty()) children += bare.createFootnotes()
                    }
                }
            }
        }
        // setAll replaces the previous step's nodes in one change.
        content.children.setAll(children)
        // Each new step starts scrolled to the top rather than at the previous step's offset.
        vvalue = 0.0
    }

    /**
     * Places the logo beside the header nodes as one left-aligned group.
     */
    private fun List<Node>.createWelcomeHeader(): Node {
        val logo = ImageView(FontIcons.fontIcon("icons/DbSchema128.png").image)
        // Both bounds with preserved ratio fit the logo inside 64 by 64 without distortion.
        logo.fitWidth = 64.0
        logo.fitHeight = 64.0
        logo.isPreserveRatio = true
        logo.isSmooth = true
        // The logo is vertically centered in the block. Wrapping text takes the remaining width.
        val textColumn = VBox().addStyleClasses("tour-welcome-text")
        textColumn.children.setAll(this)
        HBox.setHgrow(textColumn, Priority.ALWAYS)
        return HBox(logo, textColumn).addStyleClasses("tour-welcome-header")
            .apply { alignment = Pos.CENTER_LEFT }
    }

    private fun List<IndexedValue<TipItem>>.createChecklist(): Node =
        VBox().addStyleClasses("tour-checklist").apply {
            forEach { children += it.value.createChecklistRow(it.index) }
        }

    /**
     * A checklist entry: the item's icon leads a row, with the title and body text stacked
     * to its right.
     */
    private fun TipItem.createChecklistRow(index: Int): Node {
        // Only items with an icon are passed here, so a missing icon breaks the partition rule and
        // throws IllegalStateException.
        val key = checkNotNull(icon) { "checklist item [$title] has no icon" }
        val iconNode = FontIcons.getIconNode(key)
        // An unresolvable key is logged, and the row is still built without an icon.
        if(iconNode == null) {
            logger.error { "Tip item icon [$key] is not a font icon key" }
        } else {
            iconNode.styleClass += "tour-checklist-icon"
        }
        val text = Label(title).addStyleClasses("tour-checklist-title").apply {
            isWrapText = true
            minHeight = Region.USE_PREF_SIZE
        }
        val textColumn = VBox(text).addStyleClasses("tour-checklist-text").apply {
            if(this@createChecklistRow.text.isNotBlank()) children += this@createChecklistRow.text
                .createLinkText("tour-checklist-detail")
        }
        // A zero minimum width lets long detail text wrap instead of widening the row.
        textColumn.minWidth = 0.0
        HBox.setHgrow(textColumn, Priority.ALWAYS)
        return HBox(textColumn).addStyleClasses("tour-checklist-row").apply {
            // The icon is inserted first so it leads the text column.
            if(iconNode != null) children.add(0, iconNode)
            // IDs are 1-based: the item at index 0 gets "tour-item-1".
            id = "tour-item-${index + 1}"
        }
    }

    /**
     * Items without an icon shown under a checklist: each one gets its own line with its text
     * followed by its title.
     */
    private fun List<IndexedValue<TipItem>>.createFootnotes(): Node =
        VBox().addStyleClasses("tour-footnotes").apply {
            forEach { (index, item) ->
                children += FlowPane().addStyleClasses("tour-footnote").apply {
                    if(item.text.isNotBlank()) children += item.text.createLinkText("tour-footnote-text")
                    val titleLabel = Label(item.title).addStyleClasses("tour-footnote-title")
                        .apply { id = "tour-item-${index + 1}" }
                    val link = item.link
                    if(link != null) {
                        titleLabel.styleClass += "tour-footnote-link"
                        titleLabel.graphic = Icons.itemLink.create("tour-item-link-arrow")
                        titleLabel.contentDisplay = ContentDisplay.RIGHT
                        // Only the title label is clickable in a footnote; in legend and callout
                        // entries the whole entry is clickable.
                        titleLabel.setOnMouseClicked { onLinkClick(link) }
                    }
                    children += titleLabel
                }
            }
        }

    /**
     * Items rendered as callout boxes over the step image, or `null` when the step has no
     * image or the image can't be found.
     */
    private fun TipStep.createCalloutImage(): Node? {
        val name = image ?: return null
        val resource = IntroParser.findIntroImage(name, Theme.current.isDark)
        if(resource == null) {
            // A missing image is logged, and null makes the caller fall back to the checklist or
            // legend.
            logger.error { "Missing tip step image [$name]" }
            return null
        }
        // Callouts take every item, with or without an icon, numbered by its index in the step.
        val callouts = items.mapIndexed { i, item ->
            CalloutItem(item.createItem(i, "tour-callout"), item.position)
        }
        // The resource scale goes with the image so callout positions can be matched to the image
        // as loaded.
        return TourCalloutPane(Image(resource.url.toExternalForm()), resource.scale, callouts)
    }

    private fun List<IndexedValue<TipItem>>.createLegend(): Node =
        VBox().addStyleClasses("tour-legend").apply {
            forEach { children += it.value.createItem(it.index, "tour-item") }
        }

    /**
     * A titled entry: a title line -- with an arrow marking linked entries -- over its body
     * text. Linked entries forward their link when clicked. Each entry gets an ID derived
     * from its position.
     */
    private fun TipItem.createItem(index: Int, styleClass: String): VBox {
        val titleLabel = Label(title).addStyleClasses("tour-item-title").apply {
            isWrapText = true
            minHeight = Region.USE_PREF_SIZE
        }
        val link = this.link
        if(link != null) {
            titleLabel.graphic = Icons.itemLink.create("tour-item-link-arrow")
            titleLabel.contentDisplay = ContentDisplay.RIGHT
        }
        val item = VBox(titleLabel).addStyleClasses(styleClass).apply {
            id = "tour-item-${index + 1}"
            if(text.isNotBlank()) children += text.createLinkText("tour-item-text")
        }
        if(link != null) {
            item.styleClass += "tour-item-link"
            item.setOnMouseClicked { onLinkClick(link) }
        }
        return item
    }

    private fun String.createLinkText(styleClass: String): HtmlLabel =
        HtmlLabel(this, false).addStyleClasses(styleClass)
            // Only actions fired by a hyperlink that carries a String link are forwarded.
            .apply {
                setOnAction { event ->
                    val link = (event.source as? Hyperlink)?.userData as? String
                    if(link != null) onLinkClick(link)
                }
            }

    private companion object {

        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(TourStepPane::class.java)))
    }

}
