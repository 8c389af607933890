/*
 * Overlay bubble for a numbered tip whose strings come from the localizer under the key prefix
 * plus index (`.text`, `.subText`, `.nodeId`). The node id names an anchor node in the current
 * scene. The constructor builds the header, body, optional actions and footer, then immediately
 * adds itself to the scene's root pane near that anchor. `computePlacement` picks the position and
 * `applyPlacement` moves the arrow to match. Next hides this bubble and constructs the following
 * tip. Close and skip run `onClose` before fading out.
 */
package unnamed

import javafx.animation.FadeTransition
import javafx.application.Platform
import javafx.geometry.Bounds
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.ButtonBase
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Control
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.stage.Window
import javafx.util.Duration

class TipBubble(
    private val context: Localizer2,
    private val keyPrefix: String,
    private val index: Int = 0,
    private val actions: List<ButtonBase> = emptyList(),
    private val onClose: (() -> Unit)? = null
) : VBox() {
    companion object TipBubbleManager {
        private val strings = PropertyBundle(TipBubble::class)

        /**
         * Copies the window list, then removes every TipBubble from each Pane root at once, with
         * no fade; `hidden` is set first so `isShowing` reports false.
         */
        fun dismissAll(): Unit = Window.getWindows().toList().forEach { win ->
            val pane = win.scene?.root as? Pane ?: return@forEach

            pane.children.filterIsInstance<TipBubble>().forEach {
                it.hidden = true

                pane.children.remove(it)
            }
        }
    }

    private var hidden = false

    private val arrow = Region().apply {
        styleClass.add("bubble-overlay-arrow")
        minWidth = 16.0
        minHeight = 8.0
        prefWidth = 16.0
        prefHeight = 8.0
        maxWidth = 16.0
        maxHeight = 8.0
        // A negative viewOrder draws the arrow in front of the box, so its one-pixel overlap from
        // `applyPlacement` covers the box border.
        viewOrder = -1.0
    }

    init {
        styleClass.add("bubble-overlay")

        alignment = Pos.TOP_LEFT
        // Unmanaged, so the root pane neither positions nor resizes the bubble; `reposition` sizes
        // it with `autosize` and places it with `relocate`.
        isManaged = false
        maxWidth = 400.0

        val tipIds = collectTipIds()
        // This is the position among anchored tips, and it is -1 when this index has no anchor,
        // hence the clamp. For example, ids [0,2,3] with index 2 give tipPos 1 and nextId 3, so
        // the header shows step 2 of 3.
        val tipPos = tipIds.indexOf(index).coerceAtLeast(0)
        val nextId = tipIds.find { it > index } ?: -1

        val box = VBox().spaceVBox(8.0).padRegion(12.0).addStyleClasses("tip-content").addChildren(
            buildHeader(tipIds, tipPos),
            buildText(context.findString("$keyPrefix$index.text") ?: "", "tip-text")
        )

        val subText = context.findString("$keyPrefix$index.subText")
        if (!subText.isNullOrBlank()) {
            box.children += buildText(subText, "tip-sub-text")
        }

        if (actions.isNotEmpty()) {
            box.children += buildActions()
        }

        box.children.addAll(Region().addStyleClasses("tip-separator"), buildFooter(tipIds, tipPos, nextId))

        val boxWrapper = StackPane(box)
        boxWrapper.styleClass.add("bubble-overlay-box")

        // The arrow starts above the box; applyPlacement moves it when the bubble sits above the target
        children.addAll(arrow, boxWrapper)

        // If the anchor cannot be found, `showNear` returns early and the bubble is never added to
        // any pane.
        val startAnchor = findAnchor(index)
        showNear(startAnchor)
    }

    val isShowing: Boolean
        get() = !hidden && parent != null

    fun showNear(target: Node?) {
        if (target == null) return
        val pane = target.scene?.root as? Pane ?: return

        // Bounds are fetched through a lambda, so each `reposition` recomputes them from the
        // current layout in pane coordinates.
        val boundsFetcher = { pane.sceneToLocal(target.localToScene(target.boundsInLocal)) }
        showOn(pane, boundsFetcher)
    }

    /**
     * Expects bounds in scene coordinates. Returns false without adding anything when the root is
     * not a Pane or the bounds are null at call time.
     */
    fun showIn(scene: Scene, bounds: () -> Bounds?): Boolean {
        val pane = scene.root as? Pane ?: return false

        val boundsFetcher = { bounds()?.let { pane.sceneToLocal(it) } }
        if (boundsFetcher() == null) return false

        showOn(pane, boundsFetcher)
        return true
    }

    private fun showOn(pane: Pane, bounds: () -> Bounds?) {
        opacity = 0.0
        pane.children.add(this)
        // CSS is applied first so that `autosize` in `reposition` measures the styled size. The
        // second `reposition` runs after the pending layout pass.
        applyCss()

        reposition(bounds, pane)
        Platform.runLater { reposition(bounds, pane) }

        FadeTransition(Duration.millis(250.0), this).apply {
            fromValue = 0.0
            toValue = 1.0
        }.play()
    }

    fun hide() {
        hidden = true
        FadeTransition(Duration.millis(150.0), this).apply {
            toValue = 0.0
            // If `dismissAll` already removed the bubble, `parent` is null and the removal does
            // nothing.
            setOnFinished { _ -> (parent as? Pane)?.children?.remove(this@TipBubble) }
        }.play()
    }

    /**
     * Only close and skip call this; Next only hides, so `onClose` does not run when advancing.
     */
    private fun dismiss() {
        onClose?.invoke()
        hide()
    }

    private fun buildHeader(tipIds: List<Int>, tipPos: Int): HBox {
        val box = HBox().padRegion(10.0).alignHBoxCenterLeft().addChildren(
            IconRegistry.badge().create("tip-badge"),
            Label(strings.getString("tip.text")).addStyleClasses("tip-title")
        )
        if (tipIds.size > 1) {
            // Shows the 1-based step and total, and only when more than one anchored tip exists.
            box.children += Label(strings.getString("stepCounter.text", (tipPos + 1).toString(), tipIds.size.toString()))
                .addStyleClasses("tip-step")
        }
        val closeLink = Hyperlink(null, IconRegistry.close().create()).apply {
            id = "tip-close"
            styleClass.addAll("no-padding", "tip-close")
            Localizer2.setTooltipText(this, strings.getString("close.tooltip"))
            setOnAction { dismiss() }
        }
        box.children.addAll(hGrowSpacer(), closeLink)
        return box
    }

    private fun buildFooter(tipIds: List<Int>, tipPos: Int, nextId: Int): HBox {
        val skipLink = Hyperlink(strings.getString("dontShowTips.text")).apply {
            styleClass.addAll("no-padding", "tip-skip")
            setOnAction {
                // Turns the tips setting off and saves the config before dismissing.
                AppContext.instance.tips().setValue(false)
                AppContext.configStore().save()

                dismiss()
            }
        }
        val box = HBox().padRegion(10.0).alignHBoxCenterLeft().addChildren(skipLink, hGrowSpacer())

        if (tipIds.size > 1) {
            box.children += buildStepDots(tipIds, tipPos)
        }

        if (nextId > -1) {
            box.children += Button(strings.getString("next.text"), IconRegistry.next().create()).apply {
                id = "tip-next"
                styleClass.add("tip-next")
                contentDisplay = ContentDisplay.RIGHT
                setOnAction {
                    hide()

                    // The new bubble shows itself from its constructor; it gets neither `actions`
                    // nor `onClose`.
                    TipBubble(context, keyPrefix, nextId)
                }
            }
        }
        return box
    }

    private fun buildActions(): HBox {
        for (action in actions) {
            // Styles the caller's buttons in place.
            action.styleClass.addAll("tip-next", "tip-action")
        }

        return HBox().padRegion(10.0).alignHBoxCenterLeft().addStyleClasses("tip-actions").addChildren(actions)
    }

    private fun buildStepDots(ids: List<Int>, active: Int): HBox =
        HBox().padRegion(4.0).alignHBoxCenterLeft().addChildren(ids.indices.map { i ->
            Region().addStyleClasses("tip-dot").apply { if (i == active) styleClass.add("tip-dot-active") }
        })

    private fun buildText(str: String, styleClass: String): Control {
        // Text starting with "<html>" goes to HtmlLabel; plain text wraps.
        val control: Control = if (str.startsWith("<html>")) HtmlLabel(str, false) else Label(str).apply { isWrapText = true }
        return control.addStyleClasses("popover-label", styleClass)
    }

    private fun reposition(bounds: () -> Bounds?, pane: Pane) {
        // Autosize first so that `width` and `height` match current content. Null bounds leave the
        // position unchanged.
        autosize()
        val b = bounds() ?: return

        val placement = computePlacement(b, width, height, pane.width, pane.height)

        applyPlacement(placement)
        relocate(placement.x, placement.y)
    }

    private fun applyPlacement(placement: BubblePlacement2) {
        // The arrow is at the bottom when it is the last child, and it is moved only when the side
        // changes. The tail is at the bottom when the bubble sits above the target.
        val arrowAtBottom = children.lastOrNull() == arrow
        if (placement.tailAtBottom != arrowAtBottom) {
            children.remove(arrow)
            if (placement.tailAtBottom) children.add(arrow) else children.add(0, arrow)
        }

        if (placement.tailAtBottom) {
            arrow.styleClass.setAll("bubble-overlay-arrow", "bubble-overlay-arrow-down")
        } else {
            arrow.styleClass.setAll("bubble-overlay-arrow")
        }
        // Nudges the arrow one pixel toward the box on either side.
        arrow.translateY = if (placement.tailAtBottom) -1.0 else 1.0
        // Half of the 16px arrow width is subtracted to center it on tailX; for example, tailX 120
        // gives translateX 112.
        arrow.translateX = placement.tailX - 8.0
    }

    /**
     * Scans indices from 0 until the first missing or blank text, keeping only those with an
     * anchor. For example, texts 0–2 with anchors for 0 and 2 give [0,2].
     */
    private fun collectTipIds(): MutableList<Int> {
        val ids = mutableListOf<Int>()
        var i = 0
        while (true) {
            if (context.findString("$keyPrefix$i.text").isNullOrBlank()) break
            if (findAnchor(i) != null) ids.add(i)
            i++
        }
        return ids
    }

    /**
     * Null when there is no nodeId key, no current scene, or no node with that id.
     */
    private fun findAnchor(i: Int) = context.findString("$keyPrefix$i.nodeId")
        ?.let { context.currentScene()?.lookup("#$it") }
}
