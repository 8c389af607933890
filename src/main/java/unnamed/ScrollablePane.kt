/*
 * Provides an abstract JavaFX pane that scrolls drawn content with two scroll bars and repaints it
 * on frame ticks rather than on every change. Bar moves, viewport resizes, and visibility or scene
 * changes all update the visible rectangle in viewState and set layoutPending; onFrame then runs
 * the subclass's updateContent at most once per tick. The vertical bar sits in the left or right
 * slot, either alone or boxed with an optional content node, while the horizontal bar is placed at
 * the bottom only when the content is wider than the viewport. Silent setters unhook a bar's value
 * listener while its value is rescaled, so that change does not itself set layoutPending. The file
 * also holds a scroll-wheel handler and an arrow-style relation notation.
 */
package unnamed

import com.alravia.dbschema.schema.RelationCardinality
import java.util.concurrent.TimeUnit
import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ScrollBar
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox

/**
 * The animated flag only decides whether slow updates are counted in Workspace.slowFrameCount.
 */
abstract class ScrollablePane(private val animated: Boolean = false) : BorderPane(), TickListener {

    private val horizontalBar: ScrollBar = ScrollBar()
    private val verticalBar: ScrollBar = ScrollBar()
    /**
     * Both listeners are kept in fields so that the silent setters can remove and re-add the same
     * instances.
     */
    private val horizontalListener = ChangeListener<Number> { value, oldValue, newValue ->
        onHorizontalValueChanged(value, oldValue, newValue)
    }
    private val verticalListener = ChangeListener<Number> { value, oldValue, newValue ->
        onVerticalValueChanged(value, oldValue, newValue)
    }
    private var barOnLeft: Boolean = false
    private var contentNode: Node? = null
    private var trackNode: Node? = null
    private val pairBox: HBox = HBox()
    val viewport: CanvasHost = CanvasHost(this)
    /**
     * viewState holds the visible window in content coordinates, with x and y taken from the bar
     * values and width and height from the viewport.
     */
    val viewState: Bounds2 = Bounds2()
    /**
     * Starts true so that the first frame after registration paints the content.
     */
    var layoutPending = true
        private set

    init {
        verticalBar.orientation = Orientation.VERTICAL
        horizontalBar.orientation = Orientation.HORIZONTAL
        // The step is 7 on macOS (the platform checks that lived on AppPaths are OsPlatform's) and 6 otherwise.
        verticalBar.unitIncrement = if (OsPlatform.isMac) 7.0 else 6.0
        center = viewport
        viewport.widthProperty().addListener(InvalidationListener { this.onWidthChanged(it) })
        viewport.heightProperty().addListener(InvalidationListener { this.onHeightChanged(it) })
        horizontalBar.valueProperty().addListener(horizontalListener)
        verticalBar.valueProperty().addListener(verticalListener)
        viewport.onScroll = ScrollEventHandler(this)
        viewport.isFocusTraversable = true
        visibleProperty().addListener(InvalidationListener { this.onVisibleChanged(it) })
        sceneProperty().addListener(ChangeListener<Scene> { value, oldScene, newScene ->
            onSceneChanged(
                value,
                oldScene,
                newScene
            )
        })
        FrameDriver.register(this, false)
    }

    public fun getHorizontalValue(): Double {
        return horizontalBar.value
    }

    public fun getVerticalValue(): Double {
        return verticalBar.value
    }

    public fun getVerticalValueProperty(): ReadOnlyDoubleProperty {
        return verticalBar.valueProperty()
    }

    /**
     * A shown bar is detached before the flag flips because getSlotNode and setSlotNode read
     * barOnLeft. Flipping first would clear the wrong side and leave the bar in the old slot.
     */
    fun setBarOnLeft(value: Boolean) {
        if (barOnLeft != value) {
            val shouldReattach = isScrollBarShown
            if (shouldReattach) {
                detachBars()
            }
            barOnLeft = value
            if (shouldReattach) {
                this.setSlotNode(layoutBars())
            }
        }
    }

    /**
     * The bars are detached before contentNode changes and then re-laid out, so the old content
     * node leaves pairBox and the new one joins it.
     */
    fun setContent(node: Node?) {
        if (contentNode != node) {
            val shouldReattach = isScrollBarShown
            if (shouldReattach) {
                detachBars()
            }
            contentNode = node
            if (shouldReattach) {
                this.setSlotNode(layoutBars())
            }
        }
    }

    /**
     * The ".track" node is looked up inside the vertical bar and cached. The cache is dropped once
     * that node has no parent. The method returns null while the lookup finds nothing, for example
     * before the bar's skin exists.
     */
    public fun getTrackBounds(): Bounds? {
        val cached = trackNode
        val node = if (cached != null && cached.parent != null) cached else verticalBar.lookup(".track")
        trackNode = node
        return node?.boundsInParent
    }

    /**
     * Counts as shown only when the current side slot holds the bar itself or pairBox. Any other
     * node in that slot reads as not shown.
     */
    private val isScrollBarShown: Boolean
        get() {
            val node = this.getSlotNode()
            return node != null && (node == verticalBar || node == pairBox)
        }

    private fun detachBars() {
        this.setSlotNode(null)
        pairBox.children.clear()
    }

    /**
     * Without content, the bare bar is returned. With content, the order puts the bar on the side
     * facing the viewport: content then bar on the left, bar then content on the right.
     */
    private fun layoutBars(): Node {
        pairBox.children.clear()
        val content = contentNode
        return if (content == null) verticalBar
        else {
            if (barOnLeft) {
                pairBox.children.setAll(content, verticalBar)
            } else {
                pairBox.children.setAll(verticalBar, content)
            }
            pairBox
        }
    }

    private fun getSlotNode(): Node? {
        return if (barOnLeft) this.getLeft() else this.getRight()
    }

    private fun setSlotNode(node: Node?) {
        if (barOnLeft) {
            this.setLeft(node)
        } else {
            this.setRight(node)
        }
    }

    /**
     * Only sets a flag, so many requests within one frame collapse into a single updateContent
     * call.
     */
    fun requestUpdate() {
        layoutPending = true
    }

    /** A freshly attached canvas is blank, so the content is painted again. */
    fun onCanvasAttached() = requestUpdate()

    /**
     * The flag is cleared before updateContent runs, so a request made during the update triggers
     * another pass on the next frame. For example, a 35 ms update on an animated pane raises a
     * count of 2 to 3, while a 10 ms update, any non-animated pane, or a count of -1 resets it to
     * 0.
     */
    override fun onFrame(now: Long) {
        if (layoutPending) {
            layoutPending = false
            val t0 = System.nanoTime()
            updateContent()
            val elapsed = System.nanoTime() - t0
            // counts consecutive slow updates; any fast one resets the count
            if (animated && elapsed > frameThresholdNanos && Workspace.slowFrameCount > -1) {
                val count = Workspace.slowFrameCount
                Workspace.slowFrameCount = count + 1
            } else {
                Workspace.slowFrameCount = 0
            }
        }
    }

    protected abstract fun updateContent()

    /**
     * Removing the listener means this change neither updates viewState nor requests a repaint;
     * callers must do that themselves.
     */
    private fun setHorizontalValueSilently(value: Double) {
        horizontalBar.valueProperty().removeListener(horizontalListener)
        horizontalBar.value = value
        horizontalBar.valueProperty().addListener(horizontalListener)
    }

    private fun setVerticalValueSilently(value: Double) {
        verticalBar.valueProperty().removeListener(verticalListener)
        verticalBar.value = value
        verticalBar.valueProperty().addListener(verticalListener)
    }

    /**
     * The ratio preserves the relative scroll position, and the small addend avoids dividing by
     * zero when the old max was 0. For example, value 50 with max 100 gives about 0.5, and if the
     * new max is 300 the value becomes about 150. A bar added for the first time keeps its value
     * unscaled.
     */
    fun updateHorizontalBar() {
        val w = this.getContentWidth()
        val ratio = horizontalBar.value / (horizontalBar.max + 1.0E-4)
        horizontalBar.max = maxOf(w - viewport.width, 0.0)
        val contains = this.children.contains(horizontalBar)
        if (w > viewport.width) {
            if (contains) {
                setHorizontalValueSilently(ratio * horizontalBar.max)
            } else {
                this.setBottom(horizontalBar)
            }
        } else if (contains) {
            // This set goes through the listener, so viewState and a repaint follow before the bar
            // is removed.
            horizontalBar.value = 0.0
            this.setBottom(null)
        }
        // With a content width of 1000 and a viewport of 400, visibleAmount is 400*600/1000 = 240.
        horizontalBar.visibleAmount = viewport.width * (w - viewport.width) / w
    }

    /**
     * Mirrors updateHorizontalBar, but the bar moves in and out of the side slot through
     * layoutBars and detachBars. Its value is reset to 0 whenever the content fits, even if the
     * bar is already hidden.
     */
    fun updateVerticalBar() {
        val h = this.getContentHeight()
        val ratio = verticalBar.value / (verticalBar.max + 1.0E-5)
        verticalBar.max = maxOf(h - viewport.height, 0.0)
        val shown = this.isScrollBarShown
        if (h > viewport.height) {
            if (shown) {
                setVerticalValueSilently(ratio * verticalBar.max)
            } else {
                this.setSlotNode(layoutBars())
            }
        } else {
            verticalBar.value = 0.0
            if (shown) {
                detachBars()
            }
        }
        verticalBar.visibleAmount = viewport.height * (h - viewport.height) / h
    }

    /**
     * When the content is narrower than the viewport, x is pinned to 0 whatever the bar holds.
     */
    private fun updateHorizontalViewState() {
        val w = this.getContentWidth()
        if (w < viewport.width) {
            viewState.x = 0.0
        } else {
            viewState.x = horizontalBar.value
        }
        viewState.width = viewport.width
    }

    private fun updateVerticalViewState() {
        val h = this.getContentHeight()
        if (h < viewport.height) {
            viewState.y = 0.0
        } else {
            viewState.y = verticalBar.value
        }
        viewState.height = viewport.height
    }

    public fun getHorizontalMax(): Double {
        return horizontalBar.max
    }

    public fun getHorizontalRange(): ClosedFloatingPointRange<Double> {
        val bar = horizontalBar
        return bar.min..bar.max
    }

    public fun getVerticalRange(): ClosedFloatingPointRange<Double> {
        val bar = verticalBar
        return bar.min..bar.max
    }

    public fun setHorizontalUnitIncrement(value: Double) {
        horizontalBar.unitIncrement = value
    }

    public fun setVerticalUnitIncrement(value: Double) {
        verticalBar.unitIncrement = value
    }

    public fun setVerticalBlockIncrement(value: Double) {
        verticalBar.blockIncrement = value
    }

    /**
     * Both bars move silently, so this method updates viewState itself and issues one repaint
     * request instead of two listener-driven ones. Targets are clamped to each bar's range.
     */
    public fun scrollBy(dx: Double, dy: Double) {
        var nx = horizontalBar.value + dx
        var ny = verticalBar.value + dy
        nx = nx.coerceIn(horizontalBar.min, horizontalBar.max)
        ny = ny.coerceIn(verticalBar.min, verticalBar.max)
        setHorizontalValueSilently(nx)
        setVerticalValueSilently(ny)
        updateHorizontalViewState()
        updateVerticalViewState()
        requestUpdate()
    }

    /**
     * Bars are updated before view states because the view state reads the bar values that
     * updateHorizontalBar and updateVerticalBar may rescale.
     */
    public fun refresh() {
        updateHorizontalBar()
        updateVerticalBar()
        updateHorizontalViewState()
        updateVerticalViewState()
    }

    /**
     * Goes through the listener, so viewState and the repaint follow only if the clamped value
     * actually differs.
     */
    public fun scrollVerticalBy(delta: Double) {
        verticalBar.value = (verticalBar.value + delta).coerceIn(verticalBar.min, verticalBar.max)
    }

    public fun scrollHorizontalBy(delta: Double) {
        horizontalBar.value = (horizontalBar.value + delta).coerceIn(horizontalBar.min, horizontalBar.max)
    }

    /**
     * Clamped to the bar's current range, so a value set before the max grows is cut down.
     */
    public fun setVerticalValue(value: Double) {
        verticalBar.value = value.coerceIn(verticalBar.min, verticalBar.max)
    }

    public fun setHorizontalValue(value: Double) {
        horizontalBar.value = value.coerceIn(horizontalBar.min, horizontalBar.max)
    }

    public abstract fun getContentWidth(): Double

    public abstract fun setContentOffset(offset: Double)

    public abstract fun getContentHeight(): Double

    private fun onHorizontalValueChanged(
        value: ObservableValue<out Number>, oldValue: Number, newValue: Number
    ) {
        updateHorizontalViewState()
        requestUpdate()
    }

    private fun onVerticalValueChanged(
        value: ObservableValue<out Number>, oldValue: Number, newValue: Number
    ) {
        updateVerticalViewState()
        requestUpdate()
    }

    /**
     * The bar is rescaled first so that updateHorizontalViewState reads the adjusted value.
     */
    private fun onWidthChanged(observable: Observable) {
        updateHorizontalBar()
        updateHorizontalViewState()
        requestUpdate()
    }

    private fun onHeightChanged(observable: Observable) {
        updateVerticalBar()
        updateVerticalViewState()
        requestUpdate()
    }

    /**
     * A hidden pane detaches its viewport, and showing it again forces a repaint.
     */
    private fun onVisibleChanged(observable: Observable) {
        viewport.setDetached(!this.isVisible)
        if (this.isVisible) {
            requestUpdate()
        }
    }

    private fun onSceneChanged(
        value: ObservableValue<out Scene?>, oldScene: Scene?, newScene: Scene?
    ) {
        // Leaving a scene detaches the viewport, and joining a new scene forces a repaint.
        viewport.setDetached(newScene == null)
        if (newScene != null) {
            requestUpdate()
        }
    }

    companion object {
        /** Canvases of detached viewports, handed to the next viewport that attaches. */
        val canvasPool: MutableList<javafx.scene.canvas.Canvas> = mutableListOf()
        /**
         * Updates longer than 30 ms count as slow in onFrame.
         */
        private val frameThresholdNanos = TimeUnit.MILLISECONDS.toNanos(30L)
    }
}

/**
 * Routes mouse-wheel and trackpad scroll events from the viewport to the owner pane.
 */
internal class ScrollEventHandler(private val owner: ScrollablePane) : EventHandler<ScrollEvent> {
    override fun handle(event: ScrollEvent) {
        onScroll(event)
    }

    fun onScroll(event: ScrollEvent) {
        // Events with Ctrl held are ignored here. The deltas are negated, so a positive deltaY
        // moves the vertical value toward its minimum.
        if (!event.isControlDown) {
            owner.scrollVerticalBy(-event.getDeltaY())
            owner.scrollHorizontalBy(-event.getDeltaX())
        }
    }
}

/**
 * Returns whatever RelationNotation.defaultNotation() yields.
 */
object NotationCompanion {
    public fun getNotation(): RelationNotation {
        return RelationNotation.defaultNotation()
    }
}

/**
 * Relation notation whose endpoints ignore the entity's cardinality and whether it is a single
 * entity.
 */
object ArrowsNotation : RelationNotation() {
    override fun endpointCardinality(
        entityCardinality: RelationCardinality, isFirstEntity: Boolean, isSingleEntity: Boolean
    ): RelationCardinality {
        // The first entity's end always gets ZeroMore and the other end always gets Arrow.
        return if (isFirstEntity) RelationCardinality.ZeroMore else RelationCardinality.Arrow
    }

    public override fun hasArrows(): Boolean {
        return true
    }

    public override fun toString(): String {
        return "IEWithArrows"
    }
}
