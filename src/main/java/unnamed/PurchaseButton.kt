/*
 * A button whose graphic is built in one of two layouts chosen by CardStyle. PILL places an
 * icon-decorated chip label and offer label side by side. CARD builds a layered card with a
 * vignette, an art pane, and text with an arrow disc that slides on hover. Callers set the chip
 * and offer text, then call updateOfferVisibility, because visibility is held in offerVisible
 * rather than bound to the label text. The button shows only while offer text exists and the
 * DrivenInstanceMarks marked property is false.
 */
package unnamed

import javafx.animation.TranslateTransition
import javafx.application.Platform
import javafx.beans.binding.Bindings
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableBooleanValue
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.util.Duration

class PurchaseButton(variant: CardStyle) : Button() {

    private val variant = variant
    private val chipLabel = Label().apply {
        styleClass.add("alt")
        graphicTextGap = 6.0
    }
    private val offerLabel = Label().apply {
        graphicTextGap = 6.0
        contentDisplay = ContentDisplay.RIGHT
    }
    /**
     * Starts true so a new button is shown before any offer text is set; afterwards it changes
     * only through updateOfferVisibility.
     */
    private val offerVisible: BooleanProperty = SimpleBooleanProperty(true)

    init {
        id = "purchase-button"
        styleClass.add("purchase-button")
        graphic =
            when (variant) {
                CardStyle.PILL -> {
                    styleClass.add("font-larger")
                    chipLabel.graphic = Icons.pillChipIcons().create("font-large")
                    offerLabel.graphic = Icons.textIcons().create("font-large")
                    HBox().addChildren(chipLabel, offerLabel)
                }

                CardStyle.CARD -> build()
            }
        // Managed follows only offerVisible, so a button hidden by the marked property still takes
        // layout space, while an empty offer removes it from layout as well.
        managedProperty().bind(offerVisible)
        visibleProperty().bind(offerVisible.and(DrivenInstanceMarks.markedProperty().not()))
    }

    fun setChipText(text: String) {
        chipLabel.text =
            when (variant) {
                // In PILL the chip and offer share one row, so a bullet separator is appended:
                // "Pro" becomes "Pro • ".
                CardStyle.PILL -> "$text \u2022 "
                CardStyle.CARD -> text
            }
    }

    fun setOfferText(text: String) {
        offerLabel.text = text
    }

    fun setErrorState(error: Boolean) {
        // An empty style clears the inline override, so the stylesheet text colour applies again.
        chipLabel.style = if (error) "-fx-text-fill: #d9534f;" else ""
    }

    fun updateOfferVisibility() {
        // Does not track later text changes on its own; call it after each setOfferText.
        offerVisible.set(offerLabel.text.isNotEmpty())
    }

    /**
     * Sets the card styling on the button itself and returns a StackPane whose later children
     * paint over earlier ones: the dot vignette at the back, the art pinned top-right with a 10 px
     * margin, and the words bottom-left on top.
     */
    private fun build(): Node {
        styleClass.add("card")
        maxWidth = Double.MAX_VALUE
        alignment = Pos.TOP_LEFT
        // GRAPHIC_ONLY hides the button's own text, so only the card stack is shown.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        // The same reduced-motion preference drives both the art pane and the arrow hover
        // animation.
        val reduceMotionProperty = Platform.getPreferences().reducedMotionProperty()
        val arrow = Icons.textIcons().create()
        val arrowDisc =
            StackPane(arrow).addStyleClasses("arrow-disc").also { bindHoverAnimation(it, reduceMotionProperty) }
        offerLabel.styleClass.add("offer")
        val wordsLabel = HBox().alignHBox(Pos.CENTER_LEFT).addChildren(offerLabel, createSpacer(), arrowDisc)
        chipLabel.styleClass.add("chip")
        chipLabel.graphic = FontIcons.bootstrapIcon("card-chip", IconRegistry.PLACEHOLDER).create()
        val wordsPane =
            VBox(12.0, chipLabel, wordsLabel).addStyleClasses("card-words").apply { alignment = Pos.BOTTOM_LEFT }
        val artPane = CardArtPane(reduceMotionProperty).apply {
            StackPane.setAlignment(this, Pos.TOP_RIGHT); StackPane.setMargin(this, Insets(10.0))
        }
        val dotPane = VignettePane(10.0, 205.0, 0.25, 0.78, "card-dot")
        val stack = StackPane(dotPane, artPane, wordsPane).apply {
            // The stack follows the button's own size minus its insets
            prefWidthProperty().bind(
                Bindings.createDoubleBinding(
                    {
                        this@PurchaseButton.width - this@PurchaseButton.snappedLeftInset() -
                            this@PurchaseButton.snappedRightInset()
                    },
                    this@PurchaseButton.widthProperty(),
                    this@PurchaseButton.insetsProperty(),
                ),
            )
            prefHeightProperty().bind(
                Bindings.createDoubleBinding(
                    {
                        this@PurchaseButton.height - this@PurchaseButton.snappedTopInset() -
                            this@PurchaseButton.snappedBottomInset()
                    },
                    this@PurchaseButton.heightProperty(),
                    this@PurchaseButton.insetsProperty(),
                ),
            )
            // Zero minimums let the stack shrink along with the bound preferred size instead of
            // holding the button at the content's minimum.
            minWidth = 0.0
            minHeight = 0.0
        }
        return stack
    }

    /**
     * Hovering slides the disc 3 px right and leaving slides it back to 0. No fromX is set, so
     * each run starts from the current translateX, and a reversal mid-animation does not jump.
     */
    private fun bindHoverAnimation(arrowDisc: Node, reduceMotionProperty: ObservableBooleanValue) {
        val animation = TranslateTransition(ANIMATION_DURATION, arrowDisc)
        hoverProperty().addListener { _, _, hovering ->
            val target = if (hovering) 3.0 else 0.0
            animation.stop()
            // When reduced motion is on, the disc jumps straight to the target with no transition.
            if (reduceMotionProperty.get()) {
                arrowDisc.translateX = target
            } else {
                animation.toX = target
                animation.playFromStart()
            }
        }
    }

    /**
     * The growing spacer pushes the arrow disc to the right edge of the row.
     */
    private fun createSpacer(): Region = Region().also { HBox.setHgrow(it, Priority.ALWAYS) }
    companion object {
        private val ANIMATION_DURATION: Duration = Duration.millis(200.0)
    }
}
