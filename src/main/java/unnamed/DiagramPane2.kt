package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import javafx.css.CssMetaData
import javafx.css.Styleable
import javafx.css.StyleableProperty
import javafx.css.StyleablePropertyFactory
import javafx.event.EventHandler
import javafx.scene.canvas.GraphicsContext
import javafx.scene.effect.DropShadow
import javafx.scene.effect.Effect
import javafx.scene.input.DragEvent
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.input.TransferMode
import javafx.scene.input.ZoomEvent
import javafx.scene.layout.BorderPane
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.scene.text.FontWeight

/**
 * The diagram canvas: paints a [Drawing] with [Painter] at its zoom and scrolls over it, and keeps
 * what the user points at and works on: the selection, the hovered units, the units being dragged,
 * the rubber band and the gesture under way. Colors, fonts, widths and shadows are CSS properties
 * (for example `-dbs-group-fill`), so a theme's stylesheet may set them; each has a light default.
 *
 * @param isSelectionMode the pane of a visual query, which draws a check box on each column.
 */
open class DiagramPane2(val drawing: Drawing, val isSelectionMode: Boolean = false) : ScrollablePane() {

    val painter: Painter = Painter(this)

    /** The chosen units, and the units under the pointer. */
    val selection = UnitSelection()
    val hoverSet = UnitSelection()

    /** Units and their place while they are dragged; they are drawn there, above everything else. */
    val positions: MutableMap<Any, Bounds2> = LinkedHashMap()

    /** The rubber band in diagram units; x at Int.MIN_VALUE when no band is drawn. */
    val selectionRect = Bounds2(Int.MIN_VALUE.toDouble(), 0.0, 0.0, 0.0)

    /** The relation line drawn while a new relation is dragged from a column. */
    var draggedLine: DraggedLine? = null

    /** The shape whose add-a-line handle is shown. */
    var handleShape: Shape3? = null

    /** Whether relation lines are routed on this pane; they are drawn only while it is on. */
    var isRouting = true

    /** Draws relation labels in their plain, quick form, as the painter does on slow machines. */
    var isSimplified = false

    var showGrid = false

    /** The notation relation lines are drawn in: the project's, strict when the project or the settings ask for it. */
    open val lineStyler: IconStyle
        get() {
            val project = TreeUnitHelper.findAncestor(drawing, Project::class.java) as Project?
            val style = project?.notation ?: IconStyle.defaultNotation()
            style.strict = project?.isNotationStrict == true || Project.strictNotation() == true
            return style
        }

    var projection = ViewProjection.NORMAL

    /** Units taken from the tree or the pane by the drag under way. */
    val draggedUnits: MutableList<TreeUnit> = ArrayList()

    /** Where the units of the drag under way would drop, drawn as a dashed frame. */
    var dragFeedback: Bounds2? = null
        private set

    /** Runs once the drag under way ends. */
    var pendingAction: (() -> Unit)? = null

    private var zoomValue = 1.0

    /** The zoom factor the diagram is drawn at; 1 is 100%. */
    val zoom: Double get() = zoomValue
    private var mode = CanvasMode.View
    private var spacePressed = false
    private var mouseX = 0.0
    private var mouseY = 0.0
    private var focusedAttribute: Attribute? = null
    private var minContentWidth = 0.0

    val font: StyleableProperty<Font> = STYLES.createStyleableFontProperty(this, "font", "-dbs-font", { it.font }, Font.font(12.0))
    val nameFont: StyleableProperty<Font> = STYLES.createStyleableFontProperty(this, "nameFont", "-dbs-name-font", { it.nameFont }, Font.font(null, FontWeight.BOLD, 12.0))
    val keyFont: StyleableProperty<Font> = STYLES.createStyleableFontProperty(this, "keyFont", "-dbs-key-font", { it.keyFont }, Font.font(null, FontWeight.BOLD, 12.0))
    val plainFont: StyleableProperty<Font> = STYLES.createStyleableFontProperty(this, "plainFont", "-dbs-plain-font", { it.plainFont }, Font.font(12.0))
    val dataTypeFont: StyleableProperty<Font> = STYLES.createStyleableFontProperty(this, "dataTypeFont", "-dbs-data-type-font", { it.dataTypeFont }, Font.font(10.0))
    val calloutFont: StyleableProperty<Font> = STYLES.createStyleableFontProperty(this, "calloutFont", "-dbs-callout-font", { it.calloutFont }, Font.font(12.0))

    val groupRadius: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "groupRadius", "-dbs-group-radius", { it.groupRadius }, 12.0)
    val groupAlpha: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "groupAlpha", "-dbs-group-alpha", { it.groupAlpha }, 0.35)
    val hoverGroupAlpha: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "hoverGroupAlpha", "-dbs-hover-group-alpha", { it.hoverGroupAlpha }, 0.45)
    val selectedGroupAlpha: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "selectedGroupAlpha", "-dbs-selected-group-alpha", { it.selectedGroupAlpha }, 0.6)
    val groupLineWidth: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "groupLineWidth", "-dbs-group-line-width", { it.groupLineWidth }, 1.0)
    val lineWidth: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "lineWidth", "-dbs-line-width", { it.lineWidth }, 1.45)
    val coloredLineWidth: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "coloredLineWidth", "-dbs-colored-line-width", { it.coloredLineWidth }, 2.0)
    val depictRadius: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "depictRadius", "-dbs-depict-radius", { it.depictRadius }, 8.0)
    val depictBorderWidth: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "depictBorderWidth", "-dbs-depict-border-width", { it.depictBorderWidth }, 1.0)
    val headerLineWidth: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "headerLineWidth", "-dbs-header-line-width", { it.headerLineWidth }, 0.0)

    /** The header style of tables: 0 plain, 1 a gradient over the whole box, 2 a two-tone header. */
    val depictType: StyleableProperty<Number> = STYLES.createStyleableNumberProperty(this, "depictType", "-dbs-depict-type", { it.depictType }, 2)

    val hoverFlag: StyleableProperty<Boolean> = STYLES.createStyleableBooleanProperty(this, "hoverFlag", "-dbs-hover-flag", { it.hoverFlag }, false)

    val plainShadow: StyleableProperty<Effect> = STYLES.createStyleableEffectProperty(this, "plainShadow", "-dbs-plain-shadow", { it.plainShadow }, DropShadow(6.0, 1.0, 2.0, Color.rgb(0, 0, 0, 0.18)))
    val highlightShadow: StyleableProperty<Effect> = STYLES.createStyleableEffectProperty(this, "highlightShadow", "-dbs-highlight-shadow", { it.highlightShadow }, DropShadow(10.0, 1.0, 2.0, Color.rgb(0, 60, 160, 0.35)))
    val focusEffect: StyleableProperty<Effect> = STYLES.createStyleableEffectProperty(this, "focusEffect", "-dbs-focus-effect", { it.focusEffect }, DropShadow(4.0, Color.rgb(0, 90, 200, 0.5)))
    val calloutShadow: StyleableProperty<Effect> = STYLES.createStyleableEffectProperty(this, "calloutShadow", "-dbs-callout-shadow", { it.calloutShadow }, DropShadow(5.0, 1.0, 1.0, Color.rgb(0, 0, 0, 0.2)))

    val textFill: StyleableProperty<Color> = color("textFill", "#1f1f1f") { it.textFill }
    val subtitle: StyleableProperty<Color> = color("subtitle", "#5a5a5a") { it.subtitle }
    val headerFill: StyleableProperty<Color> = color("headerFill", "#ffffff") { it.headerFill }
    val hoverTitle: StyleableProperty<Color> = color("hoverTitle", "#1f1f1f") { it.hoverTitle }
    val selectedTitle: StyleableProperty<Color> = color("selectedTitle", "#ffffff") { it.selectedTitle }
    val selectedFill: StyleableProperty<Color> = color("selectedFill", "#2f6fd0") { it.selectedFill }
    val selectedAttrBg: StyleableProperty<Color> = color("selectedAttrBg", "#2f6fd0") { it.selectedAttrBg }
    val selectedAttrText: StyleableProperty<Color> = color("selectedAttrText", "#ffffff") { it.selectedAttrText }
    val hoverAttrBg: StyleableProperty<Color> = color("hoverAttrBg", "#dce8fa") { it.hoverAttrBg }
    val hoverAttrText: StyleableProperty<Color> = color("hoverAttrText", "#10335f") { it.hoverAttrText }
    val keyAttrText: StyleableProperty<Color> = color("keyAttrText", "#1f1f1f") { it.keyAttrText }
    val foreignAttrText: StyleableProperty<Color> = color("foreignAttrText", "#1f1f1f") { it.foreignAttrText }
    val virtualAttrText: StyleableProperty<Color> = color("virtualAttrText", "#7d5ba6") { it.virtualAttrText }
    val highlightAttrFill: StyleableProperty<Color> = color("highlightAttrFill", "#2f6fd0") { it.highlightAttrFill }
    val plainAttrFillA: StyleableProperty<Color> = color("plainAttrFillA", "#9a9a9a") { it.plainAttrFillA }
    val plainAttrFillB: StyleableProperty<Color> = color("plainAttrFillB", "#2f6fd0") { it.plainAttrFillB }
    val markerAttrFill: StyleableProperty<Color> = color("markerAttrFill", "#8a8a8a") { it.markerAttrFill }
    val foreignAttrFill: StyleableProperty<Color> = color("foreignAttrFill", "#4f8a3a") { it.foreignAttrFill }
    val collapseFill: StyleableProperty<Color> = color("collapseFill", "#b58900") { it.collapseFill }
    val mandatoryFill: StyleableProperty<Color> = color("mandatoryFill", "#d04040") { it.mandatoryFill }
    val plainFill: StyleableProperty<Color> = color("plainFill", "#9a9a9a") { it.plainFill }
    val typeFill: StyleableProperty<Color> = color("typeFill", "#8a8a8a") { it.typeFill }
    val commentFill: StyleableProperty<Color> = color("commentFill", "#8a8a8a") { it.commentFill }
    val badgeFill: StyleableProperty<Color> = color("badgeFill", "#e8eef8") { it.badgeFill }
    val fkBadgeFill: StyleableProperty<Color> = color("fkBadgeFill", "#c9dbf5") { it.fkBadgeFill }
    val gradientStartA: StyleableProperty<Color> = color("gradientStartA", "#e9eef6") { it.gradientStartA }
    val gradientEndA: StyleableProperty<Color> = color("gradientEndA", "#dfe7f3") { it.gradientEndA }
    val gradientStartB: StyleableProperty<Color> = color("gradientStartB", "#f7f9fc") { it.gradientStartB }
    val gradientEndB: StyleableProperty<Color> = color("gradientEndB", "#eef2f8") { it.gradientEndB }
    val depictBorder: StyleableProperty<Color> = color("depictBorder", "#9fb0c8") { it.depictBorder }
    val emptyPerspectiveFill: StyleableProperty<Color> = color("emptyPerspectiveFill", "#e4e9f1") { it.emptyPerspectiveFill }
    val todoRed: StyleableProperty<Color> = color("todoRed", "#d04040") { it.todoRed }
    val todoGreen: StyleableProperty<Color> = color("todoGreen", "#3a9a3a") { it.todoGreen }
    val todoBlue: StyleableProperty<Color> = color("todoBlue", "#2f6fd0") { it.todoBlue }
    val groupFill: StyleableProperty<Color> = color("groupFill", "#f1f3f6") { it.groupFill }
    val groupStroke: StyleableProperty<Color> = color("groupStroke", "#b8c2d0") { it.groupStroke }
    val selectedGroupStroke: StyleableProperty<Color> = color("selectedGroupStroke", "#2f6fd0") { it.selectedGroupStroke }
    val groupNameFill: StyleableProperty<Color> = color("groupNameFill", "#dfe4ec") { it.groupNameFill }
    val groupNameText: StyleableProperty<Color> = color("groupNameText", "#3a3a3a") { it.groupNameText }
    val plainLine: StyleableProperty<Color> = color("plainLine", "#7f8ea3") { it.plainLine }
    val plainLineFill: StyleableProperty<Color> = color("plainLineFill", "#7f8ea3") { it.plainLineFill }
    val altLineFill: StyleableProperty<Color> = color("altLineFill", "#a07f5f") { it.altLineFill }
    val dashedLineFill: StyleableProperty<Color> = color("dashedLineFill", "#8f8f8f") { it.dashedLineFill }
    val dottedLineFill: StyleableProperty<Color> = color("dottedLineFill", "#8f8f8f") { it.dottedLineFill }
    val redLineFill: StyleableProperty<Color> = color("redLineFill", "#d04040") { it.redLineFill }
    val blueLineFill: StyleableProperty<Color> = color("blueLineFill", "#2f6fd0") { it.blueLineFill }
    val relationText: StyleableProperty<Color> = color("relationText", "#5a6a80") { it.relationText }
    val plainRelationText: StyleableProperty<Color> = color("plainRelationText", "#5a6a80") { it.plainRelationText }
    val slowText: StyleableProperty<Color> = color("slowText", "#3a3a3a") { it.slowText }
    val labelBackground: StyleableProperty<Color> = color("labelBackground", "#ffffff") { it.labelBackground }
    val calloutFill: StyleableProperty<Color> = color("calloutFill", "#fff8c4") { it.calloutFill }
    val calloutFillHover: StyleableProperty<Color> = color("calloutFillHover", "#fff2a0") { it.calloutFillHover }
    val calloutFillSelected: StyleableProperty<Color> = color("calloutFillSelected", "#ffe780") { it.calloutFillSelected }
    val calloutBorder: StyleableProperty<Color> = color("calloutBorder", "#d8c870") { it.calloutBorder }
    val shapeFill: StyleableProperty<Color> = color("shapeFill", "#eef3fb") { it.shapeFill }
    val shapeStroke: StyleableProperty<Color> = color("shapeStroke", "#3f5f8f") { it.shapeStroke }
    val gridColor: StyleableProperty<Color> = color("gridColor", "#d0d6de") { it.gridColor }
    val pageBorderColor: StyleableProperty<Color> = color("pageBorderColor", "#a0a0a0") { it.pageBorderColor }
    val frameColor: StyleableProperty<Color> = color("frameColor", "#9a9a9a") { it.frameColor }
    val selectionColor: StyleableProperty<Color> = color("selectionColor", "#2f6fd0") { it.selectionColor }

    init {
        styleClass.add("diagram-pane")
        addEventHandler(ZoomEvent.ZOOM_STARTED, CanvasZoomHandler(this))
        addEventHandler(ZoomEvent.ZOOM, ZoomHandler(this))
        addEventHandler(MouseEvent.MOUSE_EXITED, CanvasMouseHandler(this))
        addEventHandler(ScrollEvent.SCROLL_STARTED, CanvasScrollHandler(this))
        addEventHandler(KeyEvent.KEY_RELEASED, SpaceKeyHandler(this))
        addEventHandler(DragEvent.DRAG_DONE, DragFinishHandler(this))
        addEventHandler(DragEvent.DRAG_DROPPED, CanvasDragHandler(this))
        addEventHandler(DragEvent.DRAG_OVER, EventHandler { e ->
            if (e.dragboard.hasContent(UnitClipboard.dataFormat)) e.acceptTransferModes(*TransferMode.COPY_OR_MOVE)
        })
        addEventHandler(MouseEvent.MOUSE_MOVED, EventHandler { e -> setMousePosition(this, e.x, e.y) })
        addEventHandler(KeyEvent.KEY_PRESSED, EventHandler { e -> if (e.code == javafx.scene.input.KeyCode.SPACE) spacePressed = true })
        val mouse = DiagramMouseHandler(this)
        for (type in listOf(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_CLICKED)) addEventHandler(type, mouse)
    }

    /** A color property named [name], set in CSS as -dbs- and the name in dashed form (groupFill: -dbs-group-fill). */
    private fun color(name: String, default: String, property: (DiagramPane2) -> StyleableProperty<Color>): StyleableProperty<Color> =
        STYLES.createStyleableColorProperty(this, name, "-dbs-" + name.replace(Regex("([A-Z])"), "-$1").lowercase(), { property(it) }, Color.web(default))

    override fun getCssMetaData(): List<CssMetaData<out Styleable, *>> = STYLES.cssMetaData

    fun scale(): ZoomLevel = ZoomLevel(zoom)

    fun zoom(): Double = zoom

    /** Sets the zoom, keeping it between 0.05 and 4, and repaints. */
    fun setZoom(value: Double) {
        zoomValue = value.coerceIn(0.05, 4.0)
        refresh()
        requestUpdate()
    }

    /** The workspace window the pane is shown in. */
    val workspace: Workspace get() = scene as Workspace

    /** Lets the user set the zoom with a slider. */
    fun zoomChoose() {
        ZoomDialog(this)
    }

    /** Draws the whole diagram at the pane's zoom, as the overview shows it. */
    fun drawTo(context: GraphicsContext) {
        painter.draw(context, false, projection, zoom, 0.0, 0.0, getContentWidth(), getContentHeight())
    }

    /** The node the diagram is drawn on; pane coordinates are relative to it. */
    fun drawingPane(): javafx.scene.Node = viewport

    /** Where [depict] is drawn, in the drawing pane's coordinates; null when it is not on this diagram. */
    fun depictBounds(depict: Depict): javafx.geometry.Bounds? {
        if (depict.diagram !== drawing) return null
        val r = depict.position
        return javafx.geometry.BoundingBox(r.x * zoom - viewState.x, r.y * zoom - viewState.y, r.width * zoom, r.height * zoom)
    }

    val offsetX: Double get() = viewState.x
    val offsetY: Double get() = viewState.y

    fun drawing(): Drawing = drawing

    /** The node the diagram is drawn on, as [drawingPane]; screen mapping goes through it. */
    fun canvas(): javafx.scene.Node = viewport

    /** The visual query's pane draws a check box on each column. */
    val drawsCheckBoxes: Boolean get() = isSelectionMode

    /** The scroll offset, in pane pixels of the zoomed content. */
    fun scrollX(): Double = getHorizontalValue()

    fun scrollY(): Double = getVerticalValue()

    /** Scrolls to the offset, kept inside [scrollXRange]. */
    fun setScrollX(value: Double) = setHorizontalValue(value)

    fun setScrollY(value: Double) = setVerticalValue(value)

    fun scrollXRange(): ClosedFloatingPointRange<Double> = getHorizontalRange()

    fun scrollYRange(): ClosedFloatingPointRange<Double> = getVerticalRange()

    /** How the last auto-arrange treated the groups; setting it arranges the diagram that way. */
    var groupMode: GroupMode = GroupMode.SIMPLE
        set(value) {
            field = value
            drawing.autoArrange(value)
            needSave()
        }

    /** Selects the entity's table and scrolls so that it shows in the middle of the viewport. */
    fun focusEntity(entity: Entity) {
        val depict = drawing.getDepictFor(entity) ?: return
        selection.items().clear()
        selection.items().add(entity)
        refresh()
        setScrollX(depict.position.centerX * zoom - viewport.width / 2)
        setScrollY(depict.position.centerY * zoom - viewport.height / 2)
        requestUpdate()
    }

    /** The part of the zoomed content the viewport shows, in pane pixels: the scroll offset and the viewport size. */
    fun visibleBounds(): Bounds2 = Bounds2(viewState.x, viewState.y, viewport.width, viewport.height)

    /** A project change of this diagram: the pane repaints, and the workspace learns there is something to save. */
    fun needSave() {
        drawing.refresh()
        refresh()
        requestUpdate()
        (scene as? Workspace)?.notifyChanged()
    }

    fun hasFocusedAttribute(): Boolean = focusedAttribute != null

    fun focusedAttribute(): Attribute? = focusedAttribute

    fun setFocusedAttribute(attribute: Attribute?) {
        focusedAttribute = attribute
        requestUpdate()
    }

    /** The part of the hovered row the pointer is on; only a hovered column row has one. */
    fun selectionTarget(): NodeElement? {
        val attribute = hoverSet.items().firstOrNull { it is Attribute } as Attribute? ?: return null
        val depict = drawing.getDepictFor(attribute.entity) ?: return NodeElement.column
        val modelX = (mouseX + viewState.x) / zoom - depict.position.x
        // The key badge sits in the last grid cell of the row.
        return if (modelX > depict.position.width - RelationRouting.gridSize && (attribute.hasMarker(Attribute.MARKER_FK) || attribute.hasMarker(Attribute.MARKER_REF))) NodeElement.fk
        else NodeElement.column
    }

    /**
     * A relation is highlighted when it, or one of its tables, is selected or hovered; a column
     * when a highlighted relation runs from or to it.
     */
    fun isRelationHighlighted(unit: TreeUnit): Boolean {
        val marked = selection.items() + hoverSet.items()
        if (unit is Relation) return unit in marked || unit.entity in marked || unit.targetEntity in marked
        if (unit is Attribute) return marked.any { it is Relation && (unit in it.sourceAttributes || unit in it.targetAttributes) }
        return false
    }

    /** Draws the frames of the selected units and, while something is dragged over the pane, where it would drop. */
    fun paintSelection(context: GraphicsContext) {
        context.stroke = selectedFill.value
        context.lineWidth = 1.0
        for (unit in selection.items()) {
            val r = when (unit) {
                is Entity -> drawing.getDepictFor(unit)?.position
                is Callout2 -> unit.position
                is Shape3 -> unit.depict().position
                is Group -> unit.position
                else -> null
            } ?: continue
            context.strokeRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4)
        }
        val feedback = dragFeedback ?: return
        context.setLineDashes(4.0, 4.0)
        context.strokeRect(feedback.x, feedback.y, feedback.width, feedback.height)
        context.setLineDashes(0.0)
    }

    /**
     * Places the dropped units at the point, in pane pixels with the scroll added: each entity not
     * yet on the diagram gets a depict, one below the other, inside the group when one is given.
     */
    fun dropAt(group: Group?, point: DoublePoint2) {
        if (!canEdit()) return
        var x = point.x / zoom
        var y = point.y / zoom
        for (unit in UnitClipboard.getUnits()) {
            if (unit !is Entity || drawing.containsDepictForEntity(unit)) continue
            val depict = drawing.attach(unit, x, y)
            group?.attachDepict(depict)
            y += depict.position.height + RelationRouting.gridSize
        }
        needSave()
    }

    /** Whether the user may change the diagram on this pane, such as by dropping tree units on it. */
    open fun canEdit(): Boolean = true

    /** The area to print: from the top left corner to the farthest unit, in diagram units. */
    fun pageBounds(): Bounds2 = extent()

    /** The groups, depicts, shapes and callouts span up to here, in diagram units. */
    private fun extent(): Bounds2 {
        var maxX = 0.0
        var maxY = 0.0
        fun take(r: Bounds2) {
            maxX = maxOf(maxX, r.maxX)
            maxY = maxOf(maxY, r.maxY)
        }
        drawing.groups.forEach { take(it.position) }
        drawing.depicts.forEach { take(it.position) }
        drawing.shapes.forEach { take(it.depict().position) }
        drawing.callouts.forEach { take(it.position) }
        return Bounds2(0.0, 0.0, maxX, maxY)
    }

    override fun getContentWidth(): Double = maxOf((extent().width + CONTENT_MARGIN) * zoom, minContentWidth)

    override fun getContentHeight(): Double = (extent().height + CONTENT_MARGIN) * zoom

    /** The content is at least this wide, so the pane can be scrolled past the drawing. */
    override fun setContentOffset(offset: Double) {
        minContentWidth = offset
    }

    override fun updateContent() {
        val context = viewport.graphicsContext ?: return
        context.save()
        painter.draw(context, true, projection, zoom, viewState.x, viewState.y, viewport.width, viewport.height, showGrid)
        context.restore()
    }

    companion object {
        private val STYLES = StyleablePropertyFactory<DiagramPane2>(BorderPane.getClassCssMetaData())

        /** Past the farthest unit, the pane scrolls this much further, in diagram units. */
        private const val CONTENT_MARGIN = 200.0

        @JvmStatic
        fun setHoveredUnit(pane: DiagramPane2, unit: TreeUnit?) {
            pane.hoverSet.items().clear()
            if (unit != null) pane.hoverSet.items().add(unit)
            pane.requestUpdate()
        }

        @JvmStatic
        fun setSpacePressed(pane: DiagramPane2, pressed: Boolean) {
            pane.spacePressed = pressed
        }

        @JvmStatic
        fun setDragFeedback(pane: DiagramPane2, feedback: Bounds2?) {
            pane.dragFeedback = feedback
        }

        @JvmStatic
        fun setMode(pane: DiagramPane2, mode: CanvasMode) {
            pane.mode = mode
        }

        @JvmStatic
        fun getMode(pane: DiagramPane2): CanvasMode = pane.mode

        /** The group under the pointer, which dropped units join; null over open space. */
        @JvmStatic
        fun getDropTarget(pane: DiagramPane2): Group? {
            val x = (pane.mouseX + pane.viewState.x) / pane.zoom
            val y = (pane.mouseY + pane.viewState.y) / pane.zoom
            return pane.drawing.groups.firstOrNull { it.position.contains(x, y) }
        }

        @JvmStatic
        fun setMousePosition(pane: DiagramPane2, x: Double, y: Double) {
            pane.mouseX = x
            pane.mouseY = y
        }
    }
}
