/*
 * Shows welcome cards on the left, as a vertical list or a two-column grid depending on the
 * layout, beside a fixed-width detail panel on the right. addCard styles and places each card, and
 * the first card added becomes the selected one. selectCard marks a card active and fills the
 * panel from its title and its parsed long description. In the grid layout, the panel also gets an
 * open button that fires whichever card is selected.
 */
package unnamed

import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class SelectionHandler(
    private val layout: ViewLayout
) : HBox() {

    companion object {}

    private val resources = Localizer2(SelectionHandler::class, this)
    /**
     * Used only to count the cards already placed; its size before an add decides the grid cell of
     * the next card.
     */
    private val cards = ArrayList<CardButton>()
    /**
     * The layout given at construction fixes the container for good: LIST stacks cards 14 px
     * apart, and GRID uses two columns that each take half the width, adding rows as cards arrive.
     */
    private val cardContainer: Pane = when (layout) {
        ViewLayout.LIST -> VBox(14.0)
        ViewLayout.GRID -> GridPane().apply {
            hgap = 14.0
            vgap = 14.0
            repeat(2) {
                columnConstraints += ColumnConstraints().apply {
                    percentWidth = 50.0
                }
            }
        }
    }
    private val panelTitle = Label().addStyleClasses("panel-title")
    private val panelText = Label().addStyleClasses("panel-text", "line-height-large")
    private val termsBox = VBox().addStyleClasses("panel-terms")
    private val closingLabel = Label().addStyleClasses("panel-closing")

    /**
     * Null only until the first card is added; only selectCard assigns it, and always to a card.
     */
    private var selectedCard: CardButton? = null

    init {
        panelTitle.isWrapText = true
        panelText.isWrapText = true
        closingLabel.isWrapText = true

        panelText.bindManagedToVisible()
        termsBox.bindManagedToVisible()
        closingLabel.bindManagedToVisible()

        closingLabel.graphic = resources.icon("closing")

        val titleStretcher = Region().apply {
            HBox.setHgrow(this, Priority.ALWAYS)
        }
        val infoLabel = resources.label("infoLabel")
        // NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the info label keeps its preferred width
        // and the stretcher beside the title gives way instead.
        infoLabel.minWidth = Double.NEGATIVE_INFINITY

        val titleBar = HBox(12.0, panelTitle, titleStretcher, infoLabel).alignHBox(Pos.CENTER_LEFT)

        val learnMoreLink = resources.link("learnMore")
        val buttonBar = HBox(16.0)
            .addStyleClasses("panel-end")
            .alignHBox(Pos.CENTER_LEFT)
        // Only the grid layout gets the open button, pushed to the right edge by the stretcher;
        // the list layout shows just the link.
        if (layout == ViewLayout.GRID) {
            val buttonStretcher = Region().apply {
                HBox.setHgrow(this, Priority.ALWAYS)
            }
            buttonBar.addChildren(
                learnMoreLink,
                buttonStretcher,
                createOpenButton(),
            )
            buttonBar.styleClass += "ruled"
        } else {
            buttonBar.addChildren(
                learnMoreLink,
            )
        }

        val info = VBox(16.0)
            .addStyleClasses("card-panel")
            .addChildren(
                titleBar,
                panelText,
                termsBox,
                closingLabel,
                buttonBar,
            ).apply {
                // The panel takes exactly the width the layout names, and a max height of
                // USE_PREF_SIZE keeps it from stretching to the height of the row.
                prefWidth = layout.width
                minWidth = layout.width
                maxHeight = Double.NEGATIVE_INFINITY
            }

        HBox.setHgrow(cardContainer, Priority.ALWAYS)
        cardContainer.maxHeight = Double.NEGATIVE_INFINITY

        spacing = 24.0
        padRegion(25.0, 30.0)
        addStyleClasses("welcome")
        children.addAll(
            cardContainer,
            info,
        )

        prefWidth = 1050.0
    }

    fun addCard(card: CardButton): SelectionHandler {
        card.apply {
            styleClass += "welcome-card"
            descriptionLabel.maxHeight = Double.MAX_VALUE
            onMouseEntered = SelectItemHandler(this@SelectionHandler, this)
        }

        cardContainer.let {
            when (it) {
                is GridPane -> {
                    card.layoutVertical()
                    // Cards fill the grid row by row from the count taken before this card is
                    // recorded, so counts 0, 1, 2 and 3 give column,row 0,0, 1,0, 0,1 and 1,1; the
                    // card is added to the list only after it is placed.
                    it.add(card, cards.size % 2, cards.size / 2)
                }
                else -> it.children += card
            }
        }
        cards += card

        // The first card added is selected, so the panel has content as soon as any card exists.
        if (selectedCard == null) {
            selectCard(card)
        }
        return this
    }

    fun selectCard(card: CardButton) {
        selectedCard?.styleClass?.remove("active")
        selectedCard = card
        card.styleClass += "active"

        panelTitle.text = card.title

        val details = WelcomeCardDetails.parse(card.longDescription.orEmpty())
        panelText.text = details.intro
        // Each part of the panel is shown only when the parsed details have content for it, and a
        // null closing hides the closing line.
        panelText.isVisible = details.intro.isNotEmpty()

        termsBox.children.setAll(details.terms.map { createTermRow(it) })
        termsBox.isVisible = details.terms.isNotEmpty()

        closingLabel.text = details.closing
        closingLabel.isVisible = details.closing != null
    }

    @ActionMethod
    fun learnMore() {
        BrowserLauncher.openUrl(scene, SiteUrls.getFeaturesUrl())
    }

    /**
     * Names sit in a fixed 110 px column so that in every row the meaning starts at the same x;
     * the meaning takes the remaining width and wraps.
     */
    private fun createTermRow(term: Term): Node {
        val nameLabel = Label(term.name).addStyleClasses("term-name").apply {
            isWrapText = true
            minWidth = 110.0
            prefWidth = 110.0
            maxWidth = 110.0
        }
        val meaningLabel = Label(term.meaning).addStyleClasses("term-meaning").apply {
            isWrapText = true
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }
        val row = HBox(12.0).addStyleClasses("panel-term").alignHBox(Pos.TOP_LEFT).addChildren(
            nameLabel,
            meaningLabel,
        )
        return row
    }

    private fun createOpenButton(): Button {
        // The handler reads selectedCard at click time, so it fires the card currently shown in
        // the panel, and it does nothing while no card is selected.
        val button = resources.button("openCard") { fireSelectedCard() }

        button.styleClass += "run-selection"
        val node = StackPane(
            resources.icon("openCardArrow")
        ).addStyleClasses("arrow-disc")
        button.graphic = node
        button.contentDisplay = ContentDisplay.RIGHT
        button.minWidth = Double.NEGATIVE_INFINITY
        return button
    }

    private fun fireSelectedCard() {
        selectedCard?.fire()
    }
}
