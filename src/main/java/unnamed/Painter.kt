/*
 * Renders a database diagram onto a JavaFX canvas: group boxes, tables (depicts) with their
 * attribute rows, flow shapes, callouts, relation labels and the relation lines stored cell by
 * cell in the routing grid. draw runs one frame. It switches the context into diagram coordinates
 * with a translate and scale, paints the layers in a fixed back-to-front order, then undoes the
 * transform to add screen-space page borders and status text. Each helper sets the fill, stroke,
 * font, dash and effect state it needs and undoes its own translations, so the caller's transform
 * carries over between layers. Colors, widths, fonts and shadows come from the pane's style
 * properties, and sizes come from RelationRouting.gridSize and Drawing.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.ToDoFlag
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.AttributeContentType
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.UserDataType
import javafx.application.ConditionalFeature
import javafx.application.Platform
import javafx.geometry.VPos
import javafx.scene.canvas.GraphicsContext
import javafx.scene.effect.Effect
import javafx.scene.paint.Color
import javafx.scene.paint.CycleMethod
import javafx.scene.paint.LinearGradient
import javafx.scene.paint.Stop
import javafx.scene.shape.StrokeLineCap
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

// Paints a diagram: groups, tables, shapes, callouts and relation lines.
class Painter(private val pane: DiagramPane2) {
    /**
     * Resources shared by every Painter; the icons are fetched once when the companion object is
     * initialized, not on each frame.
     */
    companion object {
        /**
         * Asked only on first use and then cached; when false, drawDepict and drawShape skip
         * drop-shadow effects entirely.
         */
        private val scene3DSupported by lazy { Platform.isSupported(ConditionalFeature.SCENE3D) }
        private val commentIcon = IconRegistry.comment()
        private val foreignKeyIcon = IconRegistry.foreignKey()
        private val primaryKeyIcon = IconRegistry.primaryKey()

        // Marker bit to icon, checked in this order.
        private val markerIcons = mapOf(
            128 to IconRegistry.marker128(),
            2048 to IconRegistry.marker2048(),
            4096 to IconRegistry.marker4096(),
            512 to IconRegistry.marker512(),
            16384 to IconRegistry.marker16384(),
            1024 to IconRegistry.marker1024(),
            256 to IconRegistry.marker256(),
            8192 to IconRegistry.marker8192()
        )
        /**
         * Used in place of pane.lineStyler for grid cells whose bit 0x2000000000 is set, so those
         * lines keep the default look regardless of the pane's styler.
         */
        private val defaultLineStyler = LineRenderer
    }

    /**
     * Becomes true at most once, when the first timed group pass averages more than 200 ms per
     * group; nothing in draw resets it.
     */
    private var slowDrawing = false

    /** Asks the pane to draw again on the next frame. */
    fun repaint() {
        pane.requestUpdate()
    }

    /**
     * Makes sure the group-pass timing check runs at most once for this Painter, on the first
     * frame that paints at least one group.
     */
    private var timingRecorded = false
    /**
     * Read from the pane once, when the Painter is constructed; the other helpers read
     * pane.drawing directly at call time instead.
     */
    private val drawing: Drawing = pane.drawing

    /**
     * Paints one frame. originX/originY are the scroll offset in scaled (screen) pixels,
     * width/height are the canvas size in pixels, and scale maps diagram units to pixels. The
     * context is left with the same transform it had on entry.
     */
    fun draw(
        context: GraphicsContext,
        isSmall: Boolean,
        perspectiveMode: ViewProjection,
        scale: Double,
        originX: Double,
        originY: Double,
        width: Double,
        height: Double,
        showGrid: Boolean = false
    ) {
        // Off the FX thread, this only prints the current stack trace to standard error and then
        // draws anyway; it does not abort the frame.
        if (!FxSupport.isFxThread()) {
            Thread.dumpStack()
        }
        // Relation lines are routed again when the tables or relations changed since the last frame.
        if (pane.isRouting) drawing.routing.connect()
        // Full table rendering requires the normal projection and either a non-small view or a
        // large pane scale; otherwise tables are reduced to empty boxes by drawEmptyTable.
        val drawSelected = perspectiveMode == ViewProjection.NORMAL && (!isSmall || pane.scale().isLargeScale())
        // Routed relation lines follow the same rule, but a medium pane scale is enough to show
        // them.
        val showRelations = perspectiveMode == ViewProjection.NORMAL && (!isSmall || pane.scale().isMediumScale())
        val mainFontSize = pane.font.value.size
        context.font = pane.font.value
        context.fontSmoothingType = FontSmoothingType.LCD
        // Only small views clear or fill the background, using the drawing's background color when
        // it has one; other views paint over the canvas content as it is.
        if (isSmall) {
            if (drawing.backgroundColor != null) {
                context.fill = drawing.backgroundColor
                context.fillRect(0.0, 0.0, width, height)
            } else {
                context.clearRect(0.0, 0.0, width, height)
            }
        }
        // The grid is drawn before the transform is applied, so its dots are placed in screen
        // pixels.
        if (showGrid) {
            drawGrid(context, scale, originX, originY, width, height)
        }
        val invScale = 1.0 / scale
        // Translating first and scaling second maps a diagram point p to screen p * scale -
        // origin; the reverse pair near the end of draw must undo these in the opposite order.
        context.translate(-originX, -originY)
        context.scale(scale, scale)
        // Visible area in diagram units, truncated to whole numbers. Example: originX 250 and
        // scale 2 give x = 125; a width of 801 gives 400.5, truncated to 400.
        val viewRect = Bounds2((originX * invScale).toInt().toDouble(), (originY * invScale).toInt().toDouble(),
                (width * invScale).toInt().toDouble(), (height * invScale).toInt().toDouble())
        // Wall-clock start of the group pass, used only for the one-time slowness check after the
        // loop.
        val groupStartMs = System.currentTimeMillis()
        var groupCount = 0
        for (group in drawing.groups) {
            val selected = pane.selection.items().contains(group)
            val r = group.position
            // Groups whose box does not intersect the visible area are skipped and not counted.
            if (!r.overlaps(viewRect)) continue
            // The group box is clipped to the view plus one grid cell on each side and moved in by
            // 1 at the top-left; x2 and y2 are a width and height, not corners. Example with grid
            // 20: box x 10..1010 and view x 100..500 gives x1 = 80 and width 520 - 80 = 440.
            val x1 = Math.max(r.x + 1, viewRect.x - RelationRouting.gridSize)
            val y1 = Math.max(r.y + 1, viewRect.y - RelationRouting.gridSize)
            val x2 = Math.min(r.x + r.width, viewRect.x + viewRect.width + RelationRouting.gridSize) - x1
            val y2 = Math.min(r.y + r.height, viewRect.y + viewRect.height + RelationRouting.gridSize) - y1
            // The `!!` throws if the pane's group radius property holds null; the same applies to
            // the other `!!` style reads below.
            val tr = pane.groupRadius.value!!.toDouble()
            // Selected groups use their own alpha, which takes precedence over the hover alpha
            // used in small views; alpha is reset to 1 before the name text so the text is fully
            // opaque.
            context.globalAlpha =
                if (selected) pane.selectedGroupAlpha.value!!.toDouble()
                else if (isSmall) pane.hoverGroupAlpha.value!!.toDouble()
                else pane.groupAlpha.value!!.toDouble()
            context.lineWidth = pane.groupLineWidth.value!!.toDouble()
            context.stroke = ColorUtils.tint(if (selected) pane.selectedGroupStroke.value else pane.groupStroke.value, group.color)
            context.strokeRoundRect(x1, y1, x2, y2, tr, tr)
            context.fill = ColorUtils.tint(pane.groupFill.value, group.color)
            context.fillRoundRect(x1, y1, x2, y2, tr, tr)
            context.fill = ColorUtils.tint(pane.groupNameFill.value, group.color)
            // Name pill: inset one font size from the group corner, nameWidth + 4 font sizes wide
            // and 2 font sizes high; the text starts 3 font sizes in, leaving one font size of
            // padding inside the pill.
            context.fillRoundRect(r.x + mainFontSize, r.y + mainFontSize, group.nameWidth + 4 * mainFontSize, 2 * mainFontSize, tr, tr)
            context.globalAlpha = 1.0
            context.fill = ColorUtils.tint(pane.groupNameText.value, group.color)
            context.fillText(group.name, r.x + 3 * mainFontSize, r.y + 2.3 * mainFontSize)
            ++groupCount
        }
        // Example: 3 groups taking 700 ms give 700 / 3 = 233 (integer division), which is above
        // 200, so slowDrawing is set. A pass with no visible groups leaves the check for a later
        // frame.
        if (!timingRecorded && groupCount > 0 && !slowDrawing) {
            val elapsed = System.currentTimeMillis() - groupStartMs
            if (elapsed / groupCount > 200L) {
                slowDrawing = true
            }
            timingRecorded = true
        }
        // save/restore keeps whatever state paintSelection changes from leaking into the table and
        // line layers.
        context.save()
        pane.paintSelection(context)
        context.restore()

        // Relation labels are collected only when routing is on, its connection state is
        // connected, and full rendering applies; otherwise the list is empty and both label loops
        // do nothing.
        val immuneRelations: Collection<Relation> = if (drawing.routing.connectionState
                .isConnected && pane.isRouting && drawSelected
        ) LineFilter.filterLineKeys(drawing, pane.selection.lines()) else emptyList()
        // Labels of relations other than RelationLine are drawn first, so tables painted
        // afterwards cover them; RelationLine labels are drawn later, above the routed lines.
        for (relation in immuneRelations) {
            if (relation !is RelationLine) {
                drawRelation(context, viewRect, relation)
            }
        }
        // Tables inside visible groups. Each table is also tested against the view, because a
        // group can be partly visible.
        for (group in drawing.groups) {
            if (!group.position.overlaps(viewRect)) continue
            for (c in group.depicts) {
                if (!viewRect.overlaps(c.position)) continue
                if (drawSelected) {
                    drawDepict(context, c, c.position, viewRect, isSmall, false)
                } else {
                    drawEmptyTable(context, c.position, perspectiveMode)
                }
            }
            groupCount++
        }
        // Only group-free tables are drawn here; the grouped ones were already painted in the loop
        // above.
        for (c in drawing.depicts) {
            if (!c.isGroupFree) continue
            if (!viewRect.overlaps(c.position)) continue
            if (drawSelected) {
                drawDepict(context, c, c.position, viewRect, isSmall, false)
            } else {
                drawEmptyTable(context, c.position, perspectiveMode)
            }
        }
        // Shapes are positioned by their depict's bounds and drawn after the tables, so they cover
        // tables where they overlap.
        for (sh in drawing.shapes) {
            if (viewRect.overlaps(sh.depict().position)) {
                drawShape(context, sh, sh.depict().position, drawSelected)
            }
        }
        // Routed lines come after tables and shapes, so line pieces are visible on top of table
        // bodies.
        drawRouting(showRelations, viewRect, context)

        // In JavaFX, an all-zero dash array turns dashing off, which clears any pattern left by
        // drawRouting before the labels are drawn.
        context.setLineDashes(0.0)
        for (relation in immuneRelations) {
            if (relation is RelationLine) {
                drawRelation(context, viewRect, relation)
            }
        }
        // Callouts are painted above the lines.
        for (c in drawing.callouts) {
            if (viewRect.overlaps(c.position)) {
                drawCallout(context, c, c.position, drawSelected)
            }
        }

        // Entries in pane.positions are painted last, on top of everything, at the bounds stored
        // in the map rather than their own positions. Depicts are drawn with ghost = true, so
        // there are no shadows and the header is semi-transparent.
        for ((key, value) in pane.positions) {
            val r2 = value
            if (!viewRect.overlaps(r2)) continue
            if (key is Depict) {
                // A depict whose entity is a Shape3 is painted as a shape even when full table
                // rendering is off.
                if (key.entity is Shape3) {
                    drawShape(context, key.entity as Shape3, r2, drawSelected)
                } else if (drawSelected) {
                    drawDepict(context, key, r2, viewRect, isSmall, true)
                } else {
                    drawEmptyTable(context, r2, perspectiveMode)
                }
            } else if (key is Callout2) {
                drawCallout(context, key, r2, drawSelected)
            }
        }
        // An x of Int.MIN_VALUE is the marker for "no selection rectangle"; any other value draws
        // a dashed red outline in diagram coordinates.
        if (isSmall && pane.selectionRect.x != Int.MIN_VALUE.toDouble()) {
            context.stroke = Color.RED
            context.lineWidth = 1.0
            context.setLineDashes(3.0)
            context.strokeRect(pane.selectionRect.x, pane.selectionRect.y, pane.selectionRect.width, pane.selectionRect.height)
            context.setLineDashes(0.0)
        }
        // The dragged line and the shape handle divide their sizes by scale, so they keep a
        // constant on-screen size at any zoom.
        if (isSmall && perspectiveMode == ViewProjection.NORMAL) {
            drawSelectionLine(context, scale)
            drawShapeHandle(context, scale)
        }
        // Undoes the scale and then the translation, the reverse of the setup order, so the
        // caller's transform is restored exactly.
        context.scale(invScale, invScale)
        context.translate(originX, originY)
        if (isSmall) {
            // Page borders are drawn after the transform is undone, in screen pixels, as dotted
            // lines with a 1 on / 4 off pattern.
            if (drawing.isShowPageBorders) {
                // Page size in pixels is the PageSize2 size times scale, divided by 0.6; the
                // height is then reduced by 10.
                val pageWidth = PageSize2.width() * scale / 0.6
                val pageHeight = PageSize2.height() * scale / 0.6 - 10
                if (pageWidth > 0 && pageHeight > 0) {
                    context.stroke = pane.pageBorderColor.value
                    context.setLineDashes(1.0, 4.0)
                    val f = viewRect
                    // x0 is the first page index whose boundary is at or after the view's left
                    // edge (ceil), and x1 is the last one before its right edge (truncation); y0
                    // and y1 are the same for rows.
                    val x0 = Math.ceil(f.x / pageWidth).toInt()
                    val x1 = ((f.x + f.width) / pageWidth).toInt()
                    val y0 = Math.ceil(f.y / pageHeight).toInt()
                    val y1 = ((f.y + f.height) / pageHeight).toInt()
                    for (xi in x0..x1) {
                        val x = xi * pageWidth - f.x - 1
                        context.strokeLine(x, 0.0, x, f.height * scale)
                    }
                    for (yi in y0..y1) {
                        val y = yi * pageHeight - f.y - 1
                        context.strokeLine(0.0, y, f.width * scale, y)
                    }
                    context.setLineDashes()
                }
            }
            // Status text sits 150 px left of the canvas's right edge and 20 px down, and is shown
            // only while the routing state is Reconnecting.
            if (perspectiveMode == ViewProjection.NORMAL && drawing.routing.connectionState == ConnectionState.Reconnecting) {
                context.fill = pane.textFill.value
                context.fillText("Reconnecting lines...", width - 150, 20.0)
            }
        }
    }

    /**
     * Draws the line currently being dragged out, in diagram coordinates; it returns immediately
     * when no line is being dragged.
     */
    private fun drawSelectionLine(context: GraphicsContext, scale: Double) {
        val drawnLine = pane.draggedLine ?: return
        context.stroke = pane.selectedFill.value
        context.lineWidth = 2.0 / scale
        context.setLineDashes(6.0 / scale)
        context.strokeLine(drawnLine.start.x, drawnLine.start.y, drawnLine.end.x, drawnLine.end.y)
        context.setLineDashes(0.0)
        context.lineWidth = 1.0
    }

    /**
     * Draws a filled circle with a plus sign on the anchor point of the shape that owns the
     * handle. The radius is 8 / scale, so the circle is always 8 screen pixels.
     */
    private fun drawShapeHandle(context: GraphicsContext, scale: Double) {
        val shape = pane.handleShape ?: return
        val p = AnchorGeometry.anchorPoint(shape.depict().position, scale)
        val size = 8.0 / scale
        val half = size / 2
        context.fill = pane.selectedFill.value
        context.fillOval(p.x - size, p.y - size, 2 * size, 2 * size)
        context.stroke = pane.selectedTitle.value
        context.lineWidth = 1.5 / scale
        context.strokeLine(p.x - half, p.y, p.x + half, p.y)
        context.strokeLine(p.x, p.y - half, p.x, p.y + half)
        context.lineWidth = 1.0
    }

    /**
     * Draws the dot grid in screen pixels. Dots sit on multiples of gridStep in scrolled space, so
     * they stay fixed to the diagram as the view scrolls.
     */
    private fun drawGrid(context: GraphicsContext, scale: Double, offsetX: Double, offsetY: Double, width: Double, height: Double) {
        val gridColor: Color = pane.gridColor.value
        // A fully transparent grid color skips the whole loop.
        if (gridColor.opacity == 0.0) return
        val gridStep = DotGrid.dotSpacing(RelationRouting.gridSize, scale)

        // Start positions, aligned to grid
        val startX = Math.ceil(offsetX / gridStep) * gridStep - offsetX
        // Example of the alignment: offsetY 130 and step 40 give ceil(3.25) * 40 - 130 = 30, so
        // the first dot row sits 30 px down the canvas.
        var y = Math.ceil(offsetY / gridStep) * gridStep - offsetY

        // Draw dots
        context.fill = gridColor
        while (y < height) {
            var x = startX
            while (x < width) {
                // Each dot is a 1.5 px square centered on the grid point, with its corner floored
                // to a whole pixel so dots render crisply.
                context.fillRect(Math.floor(x - 0.75), Math.floor(y - 0.75), 1.5, 1.5)
                x += gridStep
            }
            y += gridStep
        }
    }

    /**
     * Paints the routed relation lines by reading each visible cell of the routing grid, a Long
     * per cell whose bit fields pick the piece type, the directions and the style.
     */
    private fun drawRouting(showRelations: Boolean, viewRect: Bounds2, context: GraphicsContext) {
        // Routing square lines.
        if (drawing.routing.connectionState.isConnected && showRelations) {
            try {
                // The cell range is the view divided by grid size, widened by one cell and clamped
                // to the grid. Example with grid 20 and view x 95, width 400: the start is 4.75 -
                // 1 = 3.75, which truncates to 3; the end is 24.75 + 1 = 25.75, so x runs from 3
                // to 25.
                val relationStartX = Math.max(0.0, viewRect.x / RelationRouting.gridSize - 1)
                val relationStartY = Math.max(0.0, viewRect.y / RelationRouting.gridSize - 1)
                val relationEndX = Math.min(
                    drawing.routing.width.toDouble(),
                    (viewRect.x + viewRect.width) / RelationRouting.gridSize + 1
                )
                val relationEndY = Math.min(
                    drawing.routing.rows.toDouble(),
                    (viewRect.y + viewRect.height) / RelationRouting.gridSize + 1
                )
                // These defaults apply to every piece; applyLineStyle then overrides the width and
                // dashes for each cell.
                context.lineWidth = 1.45
                context.lineCap = StrokeLineCap.ROUND
                val iconStyle = pane.lineStyler
                // The styler draws each piece within one grid cell of this size, relative to the
                // cell origin set by the translate below.
                iconStyle.setSize(RelationRouting.gridSize.toFloat())
                var y = relationStartY.toInt()
                while (y < relationEndY) {
                    var x = relationStartX.toInt()
                    while (x < relationEndX) {
                        // Checked for each cell, so painting stops as soon as the routing grid
                        // disconnects partway through the pass.
                        if (!drawing.routing.connectionState.isConnected) return
                        // Example decode of a cell value 0x103400: content is 0x100000,
                        // towardsDirection is (0x103 and 3) = 3, and towardsEntityDirection is
                        // (0x40D and 3) = 1.
                        val direction = drawing.routing.getCell(x, y)
                        // Bits 20-23 tell which kind of line piece lies in the cell.
                        val content = direction and 0xf00000L

                        // No line passes this cell.
                        if (content == 0L) {
                            // The increment is needed before continue, because this is a while
                            // loop and would otherwise repeat the same cell forever.
                            x++
                            continue
                        }
                        // Pieces are drawn relative to the cell's top-left corner; every path that
                        // does not return undoes this translation after the when.
                        val paintX = x * RelationRouting.gridSize
                        val paintY = y * RelationRouting.gridSize
                        context.translate(paintX, paintY)
                        applyLineStyle(context, direction, iconStyle)
                        // Both directions are 2-bit fields with values 0..3, used as side indexes
                        // by the styler and by oppositeDir.
                        val towardsDirection = ((direction shr 12) and 3L).toInt()
                        val towardsEntityDirection = ((direction shr 10) and 3L).toInt()
                        when (content) {
                            // Content 0x100000 draws a single end piece, oriented by both
                            // direction fields.
                            0x100000L -> {
                                iconStyle.drawEnd(context, towardsEntityDirection, towardsDirection)
                            }

                            // Content 0x300000 draws the end piece and then probes the remaining
                            // sides. Each side other than the entity side and the side opposite
                            // the line direction that has a straight neighbour gets its own end
                            // piece, styled by that neighbour's flags.
                            0x300000L -> {
                                iconStyle.drawEnd(context, towardsEntityDirection, towardsDirection)
                                var side = 0
                                while (side < 4) {
                                    if (side != towardsEntityDirection && side != RelationRouting.oppositeDir[towardsDirection]) {
                                        val parallelDirection = drawing.routing.probeStraight(x, y, side)
                                        if (parallelDirection != 0L) {
                                            applyLineStyle(context, parallelDirection, iconStyle)
                                            iconStyle.drawEnd(context, side, RelationRouting.oppositeDir[towardsEntityDirection])
                                        }
                                    }
                                    side++
                                }
                            }

                            // Content 0x200000 draws two overlaid pieces. The tee is styled from
                            // the straight neighbour on side 0, or side 2 if there is none; the
                            // cross is styled from side 1, or side 3 if there is none.
                            0x200000L -> {
                                var horizontalDirection = drawing.routing.probeStraight(x, y, 0)
                                if (horizontalDirection == 0L) {
                                    horizontalDirection = drawing.routing.probeStraight(x, y, 2)
                                }
                                applyLineStyle(context, horizontalDirection, iconStyle)
                                iconStyle.drawTee(context)
                                var verticalDirection = drawing.routing.probeStraight(x, y, 1)
                                if (verticalDirection == 0L) {
                                    verticalDirection = drawing.routing.probeStraight(x, y, 3)
                                }
                                applyLineStyle(context, verticalDirection, iconStyle)
                                iconStyle.drawCross(context)
                            }

                            else -> {
                                // All other content values draw a plain segment. Bit 0x2000000000
                                // switches to the default styler, and content 0x800000 and the two
                                // flag bits are passed through as drawLine's boolean arguments.
                                val styler = if ((direction and 0x2000000000L) > 0L) defaultLineStyler else iconStyle
                                styler.drawLine(
                                    context, drawing.routing.cardinalityFromFlags(direction), content == 0x800000L,
                                    (direction and 0x8000000L) > 0L, (direction and 0x10000000L) > 0L, towardsDirection
                                )
                            }
                        }
                        // Undoes the cell translation, so the next cell starts from the view's
                        // transform again.
                        context.translate(-paintX, -paintY)
                        x++
                    }
                    y++
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Sets stroke, fill, width and dashes for one line piece from its cell flags. The branches are
     * tested in order and the first match wins.
     */
    private fun applyLineStyle(context: GraphicsContext, direction: Long, iconStyle: IconStyle) {
        // `&&` binds tighter than `||`: the piece is highlighted when the styler is highlighted
        // and bits 0x800000 and 0x10000000 are both clear, or when bit 0x4000000000 or bit
        // 0x8000000000 is set on its own.
        val highlighted =
            iconStyle.isHighlighted() && (direction and 0x800000L) == 0L && (direction and 0x10000000L) == 0L
                    || (direction and 0x4000000000L) > 0L || (direction and 0x8000000000L) > 0L
        // When bit 0x2000000000 is set, this branch takes precedence over every other style bit;
        // inside it, blue beats red, which beats the indexed color.
        val xSelect = (direction and 0x2000000000L) > 0L
        val red = (direction and 0x200000000L) != 0L
        val blue = (direction and 0x100000000L) != 0L
        context.lineCap = StrokeLineCap.ROUND
        val lineStroke: Color
        if (xSelect) {
            if (blue) {
                lineStroke = pane.blueLineFill.value
            } else if (red) {
                lineStroke = pane.redLineFill.value
            } else {
                // Example: a cell with (3 shl 40) set in its high bits yields color index 3. If
                // blending gives null, the plain line fill is used unchanged.
                val base: Color = pane.plainLineFill.value
                // Bits 40 and up hold the line color index.
                lineStroke = ColorUtils.blend(
                    base,
                    ColorUtils.colorAt(((direction and 0xffffffffffL.inv()) shr 40).toInt())
                ) ?: base
            }
            // Red and blue pieces in this branch are 1 pixel wider than the configured
            // colored-line width.
            context.lineWidth =
                if (!blue && !red) pane.coloredLineWidth.value!!.toDouble() else pane.coloredLineWidth.value!!.toDouble() + 1.0
            // Bit 0x400000000 switches to a dash pattern sized so that one dash and one gap fill
            // exactly one grid cell.
            if ((direction and 0x400000000L) != 0L) {
                applyDashPattern(context)
            } else {
                context.setLineDashes(0.0)
            }
        } else if (red) {
            context.lineWidth = 2.7
            lineStroke = pane.redLineFill.value
            context.setLineDashes(*(if (highlighted) doubleArrayOf(4.0, 5.0, 5.0, 5.0) else doubleArrayOf(1.0)))
        } else if (blue) {
            context.lineWidth = 2.5
            lineStroke = pane.blueLineFill.value
            context.setLineDashes(*(if (highlighted) doubleArrayOf(4.0, 5.0, 5.0, 5.0) else doubleArrayOf(1.0)))
        } else if ((direction and 0x4000000000L) > 0L) {
            context.lineWidth = 2.0
            lineStroke = pane.dashedLineFill.value
            context.setLineDashes(*(if (highlighted) doubleArrayOf(2.0, 4.0, 2.0, 4.0, 3.0, 4.0) else doubleArrayOf(1.0)))
        } else if ((direction and 0x8000000000L) > 0L) {
            context.lineWidth = pane.lineWidth.value!!.toDouble()
            lineStroke = pane.dottedLineFill.value
            context.setLineDashes(*(if (highlighted) doubleArrayOf(2.0, 4.0, 2.0, 4.0, 3.0, 4.0) else doubleArrayOf(1.0)))
        } else if ((direction and 0x1000000000L) > 0L) {
            context.lineWidth = pane.lineWidth.value!!.toDouble()
            lineStroke = pane.altLineFill.value
            context.setLineDashes(*(if (highlighted) doubleArrayOf(2.0, 4.0, 2.0, 4.0, 3.0, 4.0) else doubleArrayOf(1.0)))
        } else {
            context.lineWidth = pane.lineWidth.value!!.toDouble()
            lineStroke = pane.plainLine.value
            context.setLineDashes(*(if (highlighted) doubleArrayOf(4.0, 5.0, 5.0, 5.0) else doubleArrayOf(0.0)))
        }
        // Both fill and stroke get the color, so pieces the styler fills and pieces it strokes
        // match.
        context.fill = lineStroke
        context.stroke = lineStroke
    }

    /**
     * Sets one dash and one gap per grid cell, with the dash shortened by the current line width;
     * it must therefore run after the width is set.
     */
    private fun applyDashPattern(context: GraphicsContext) {
        val pattern = RelationRouting.gridSize
        // Example with grid 20 and width 2: the dash is 12 - 2 = 10 and the gap is 20 - 10 = 10. A
        // very wide line still keeps a 1 unit dash.
        val filledPart: Double = Math.max(pattern * 3 / 5 - context.lineWidth, 1.0)
        context.setLineDashes(filledPart, pattern - filledPart)
    }

    /**
     * Draws one table: its border, header and title, then one row per visible attribute with
     * icons, badges and an optional data type, and finally the focus frame and the
     * hidden-attributes footer. When ghost is true there is no shadow and the header is drawn at
     * 0.6 alpha.
     */
    private fun drawDepict(
        context: GraphicsContext,
        depict: Depict,
        position: Bounds2,
        viewRectangle: Bounds2,
        isSmall: Boolean,
        ghost: Boolean
    ) {
        val mainFontSize = pane.font.value.size
        // All gaps and row sizes are fractions or multiples of the grid size, so table layout
        // scales with the routing grid.
        val smallGap = RelationRouting.gridSize / 2.0
        val midGap = RelationRouting.gridSize / 3.0
        val quarterGap = RelationRouting.gridSize / 4.0
        val fifthGap = RelationRouting.gridSize / 5.0
        val tinyGap = RelationRouting.gridSize / 7.0
        val largeGap = 2 * RelationRouting.gridSize / 3.0
        val threeFourthGap = 3 * RelationRouting.gridSize / 4.0
        val headerHeight = RelationRouting.gridSize * 1.55
        val rowHeight = 1.35 * RelationRouting.gridSize
        // Hover and selection are checked for the depict's entity, not the depict itself.
        val hoverEntity = pane.hoverSet.items().contains(depict.entity)
        val selectedEntity = pane.selection.items().contains(depict.entity)
        val contextMode = pane.isSelectionMode
        val nameWidth = depict.getNameWidth(pane.drawing.isShowSchemaName)
        // Centers the title horizontally; a name wider than the table gives a negative start.
        val nameStart = (position.width - nameWidth) / 2.0
        val radius = pane.depictRadius.value!!.toDouble()
        // The border is drawn only over the visible rows, plus one radius above and below so the
        // rounded corners never show at the view edge.
        val headerBackStart = viewRectangle.y - position.y - radius
        val headerBackEnd = viewRectangle.y + viewRectangle.height - position.y + radius
        val headerStart = Math.max(Drawing.headerTop(), headerBackStart)
        // headerEnd is a height. Example: table at y 0 with height 600, view y 200 with height
        // 100, radius 5: the start is max(headerTop, 195) and the height is min(600, 305) - 195 =
        // 110 when headerTop is below 195.
        val headerEnd = (Math.min(position.height, headerBackEnd)
                - Math.max(Drawing.headerTop(), headerBackStart))
        // From here to the undo below, drawing uses table-local coordinates with the origin at the
        // table's top-left.
        context.translate(position.x, position.y)

        // Depict Background etc.
        val strokeColor = ColorUtils.tint(pane.depictBorder.value, depict.color)
        context.stroke = strokeColor
        context.lineWidth = pane.depictBorderWidth.value!!.toDouble()
        // The shadow applies only to the border stroke and is cleared right after it.
        if (!ghost && scene3DSupported) {
            context.setEffect(if (!hoverEntity && !selectedEntity) pane.plainShadow.value else pane.highlightShadow.value)
        }
        context.strokeRoundRect(0.0, headerStart, position.width, headerEnd, radius, radius)
        context.setEffect(null)
        context.lineWidth = 1.0

        // Header
        val headerVisible = viewRectangle.overlapsY(position.y + Drawing.headerTop(), headerHeight)
        val headerFill = pane.headerFill.value
        if (ghost) context.globalAlpha = 0.6
        // The pane's header style is used, except that user data types always get style 1.
        var depictType = pane.depictType.value!!.toInt()
        if (depict.entity is UserDataType) depictType = 1
        var nameY = mainFontSize + smallGap
        // Style 2: the body is filled, then the header is drawn as a rounded top part and a square
        // band that hides its lower rounded corners, with an optional separator line.
        if (depictType == 2) {
            context.fill = headerFill
            context.fillRoundRect(0.0, headerStart, position.width, headerEnd, radius, radius)
            if (selectedEntity) context.fill =
                ColorUtils.tint(pane.selectedFill.value, depict.color)
            else context.fill = LinearGradient(
                0.0, 1.0, 1.0, 0.0, true, CycleMethod.NO_CYCLE, Stop(
                    0.0, ColorUtils.tint(
                        pane.gradientStartA.value,
                        depict.color
                    )
                ), Stop(
                    1.0, ColorUtils.tint(pane.gradientEndA.value, depict.color)
                )
            )
            val halfRadius = radius / 2.0
            context.fillRoundRect(0.0, Drawing.headerTop(), position.width, headerHeight - halfRadius, radius, radius)

            if (selectedEntity) context.fill =
                ColorUtils.tint(pane.selectedFill.value, depict.color)
            else if (hoverEntity) context.fill = pane.hoverAttrBg.value
            else context.fill = LinearGradient(
                0.0, 1.0, 1.0, 0.0, true, CycleMethod.NO_CYCLE, Stop(
                    0.0, ColorUtils.tint(
                        pane.gradientStartB.value,
                        depict.color
                    )
                ), Stop(
                    1.0, ColorUtils.tint(pane.gradientEndB.value, depict.color)
                )
            )
            context.fillRect(
                0.0,
                Drawing.headerTop() + halfRadius,
                position.width,
                headerHeight - halfRadius
            )
            // A null fill here means later fills do nothing until a new fill is set.
            context.fill = null
            context.stroke = strokeColor
            val headerLineWidth = pane.headerLineWidth.value!!.toDouble()
            // A zero or negative header line width skips the separator.
            if (headerLineWidth > 0) {
                context.lineWidth = headerLineWidth
                context.strokeLine(
                    0.0,
                    Drawing.headerTop() + headerHeight,
                    position.width,
                    Drawing.headerTop() + headerHeight
                )
            }
            // Style 2's taller header moves the title baseline down by largeGap instead of
            // smallGap.
            nameY = mainFontSize + largeGap
        } else {
            // Style 1 fills the whole body with a horizontal gradient and draws no separate header
            // band; other styles fill the body with the header fill and draw a gradient header.
            if (depictType == 1) {
                context.fill = LinearGradient(0.0, 0.0, 1.0, 0.0, true, CycleMethod.REPEAT, Stop(
                    0.0, ColorUtils.tint(
                        pane.gradientStartB.value,
                        depict.color
                    )
                ), Stop(
                    1.0, ColorUtils.tint(pane.gradientEndB.value, depict.color)
                ))
            } else {
                context.fill = headerFill
            }
            context.fillRoundRect(0.0, headerStart, position.width, headerEnd, radius, radius)
            if (selectedEntity) context.fill = ColorUtils.tint(pane.selectedFill.value, depict.color)
            else context.fill = LinearGradient(
                0.0, 1.0, 1.0, 0.0, true, CycleMethod.REPEAT, Stop(
                    0.0, ColorUtils.tint(
                        pane.gradientStartA.value,
                        depict.color
                    )
                ), Stop(
                    1.0, ColorUtils.tint(pane.gradientEndA.value, depict.color)
                )
            )
            // The header band is skipped when it is off-screen and for style 1; the square rect
            // covers the lower part so only the top corners look rounded.
            if (headerVisible && depictType != 1) {
                context.fillRect(0.0, Drawing.headerTop() + radius, position.width, headerHeight - radius)
                context.fillRoundRect(0.0, Drawing.headerTop(), position.width, headerHeight, radius, radius)
                context.fill = null
            }
        }

        // Resets the ghost alpha, so the title and attribute rows are always fully opaque.
        context.globalAlpha = 1.0
        // Selection takes precedence. Otherwise the hover flag only chooses whether the hover
        // title color is tinted with the depict's color.
        val headerTitleFill = if (selectedEntity) pane.selectedTitle.value
        else if (pane.hoverFlag.value) ColorUtils.tint(pane.hoverTitle.value, depict.color)
        else pane.hoverTitle.value
        val headerSecondaryFill = ColorUtils.tint(pane.subtitle.value, depict.color)
        if (headerVisible) {
            if (!selectedEntity && hoverEntity) context.setEffect(pane.focusEffect.value)
            var symbolIcon = ' '
            // Only one header icon is shown: view first, then the JSON icon (virtual or not) when
            // the drawing is JSON, then the plain virtual icon.
            if (depict.entity.isView) symbolIcon = IconRegistry.view().ch()
            else if (drawing.isJson) symbolIcon = if (depict.entity.isVirtual) IconRegistry.jsonVirtual()
                .ch() else IconRegistry.json().ch()
            else if (depict.entity.isVirtual) symbolIcon = IconRegistry.virtual().ch()
            if (symbolIcon != ' ') {
                context.fill = headerSecondaryFill
                context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 13.5)
                context.fillText(symbolIcon.toString(), position.width - largeGap - tinyGap, nameY)
            }
            // With schema names enabled the label includes the schema, matching the width used to
            // center it.
            val nameLabel: String = if (pane.drawing.isShowSchemaName) depict.entity
                .nameWithSchemaName else depict.entity.getDisplayName(drawing)
            context.fill = headerTitleFill
            context.font = pane.nameFont.value
            context.fillText(nameLabel, nameStart, nameY)
        }
        context.font = pane.font.value
        // Back to diagram coordinates, because each attribute row sets up its own translation
        // below.
        context.translate(-position.x, -position.y)
        context.setEffect(null)

        // y counts down the table from one font size. Each attribute, visible or not, advances it
        // by one grid size, so off-screen rows still reserve their space.
        var y = mainFontSize
        var headerSelect = -1.0
        var isFirst = true
        // Flow color stripes are only collected for depicts that ask for them; otherwise lookups
        // return null.
        val flowColumns =
            if (depict.marksFlowColumns) collectColumnColors(depict) else emptyMap()
        context.fill = pane.textFill.value
        for (attribute in depict.visibleAttributes) {
            // Rows outside the view are skipped without drawing, but y still advances below.
            if (viewRectangle.overlapsY(position.y + y + RelationRouting.gridSize, RelationRouting.gridSize)) {
                // The row offset is truncated to a whole pixel. Example with font 13 and grid 20:
                // the first row is at table y + 33 and the second at + 53.
                context.translate(position.x, position.y + (y + RelationRouting.gridSize).toInt())
                val selectedAttributeInCtx = pane.selection.items().contains(attribute)
                val hoverAttributeContext =
                    isSmall && pane.hoverSet.items().contains(attribute)
                // Selection wins over hover; the background covers the full row width, starting a
                // quarter grid down.
                if (selectedAttributeInCtx || hoverAttributeContext) {
                    context.fill = ColorUtils.tint(
                        if (selectedAttributeInCtx) pane.selectedAttrBg.value else pane.hoverAttrBg.value,
                        depict.color
                    )
                    context.fillRect(0.0, quarterGap, position.width, RelationRouting.gridSize)
                }
                val flowColor = flowColumns[attribute]
                // Rows whose attribute is in a flow connection get a 3 px colored stripe at the
                // left edge.
                if (flowColor != null) {
                    context.fill = flowColor
                    context.fillRect(1.5, quarterGap + 1.5, 3.0, RelationRouting.gridSize - 3.0)
                }
                context.fill = headerFill
                // Text color precedence: selected, hovered, marker 1, marker 32, ordinary
                // (non-virtual, non-functional), and finally the virtual color.
                val attributeLabelFill = if (selectedAttributeInCtx) pane.selectedAttrText.value
                else if (hoverAttributeContext) pane.hoverAttrText.value
                else if (attribute.hasMarker(1)) pane.keyAttrText.value
                else if (attribute.hasMarker(32)) pane.foreignAttrText.value
                else if (!attribute.isVirtual && attribute.spec != AttributeSpec.functional) pane.textFill.value
                else pane.virtualAttrText.value
                val selectFlag = pane.isRelationHighlighted(attribute)
                val fillA: Color =
                    if (selectedAttributeInCtx) pane.selectedAttrText.value else if (selectFlag) pane.highlightAttrFill.value else pane.plainAttrFillA.value
                val fillB: Color =
                    if (selectedAttributeInCtx) pane.selectedAttrText.value else if (selectFlag) pane.highlightAttrFill.value else pane.plainAttrFillB.value
                // Records the focused row's top in diagram coordinates; the -1 sentinel means no
                // focused row was drawn, and the dashed frame is drawn after the loop.
                if (pane.hasFocusedAttribute() && pane.focusedAttribute() === attribute) headerSelect =
                    position.y + y + RelationRouting.gridSize + quarterGap - 1.0
                var symbolIcon = ' '
                // Nested attributes shift the collapse icon and the name right by indentStep per
                // indentation level.
                val textWidth = RelationRouting.indentStep * Attribute.getIndentationLevel(attribute)
                if (attribute.isCollapsable) {
                    context.fill = if (selectedAttributeInCtx) pane.selectedAttrText.value else pane.collapseFill.value
                    context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 16.0)
                    context.fillText(
                        (if (depict.isExpanded(attribute)) IconRegistry.expanded() else IconRegistry.collapsed()).ch().toString(),
                        textWidth + largeGap, RelationRouting.gridSize
                    )
                }
                if (contextMode) {
                    // In selection mode on a small view, a light gray line separates a
                    // non-selectable row from the row before it when that row was selectable, or
                    // when it is the first row. Trace for selectable, non-selectable,
                    // non-selectable: only the second row gets the line.
                    if (isSmall && isFirst && !attribute.isSelectable) {
                        context.stroke = Color.LIGHTGRAY
                        context.strokeLine(0.0, quarterGap, position.width, quarterGap)
                    }
                    isFirst = attribute.isSelectable
                    if (attribute.isSelectable) {
                        context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 18.0)
                        val markHalf = 9.0
                        val markX = smallGap - markHalf
                        val markY = quarterGap + smallGap + markHalf

                        context.fill = fillA
                        context.fillText(IconRegistry.checkBox().text(), markX, markY)
                        if (attribute.isTicked) {
                            context.fill = fillB
                            context.fillText(IconRegistry.checkMark().text(), markX, markY)
                        }
                    }
                } else {
                    // Outside selection mode the rows show a mandatory dot and one key or marker
                    // icon at the left.
                    if (attribute.isMandatory) {
                        context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 5.0)
                        context.fill = pane.mandatoryFill.value
                        context.fillText(IconRegistry.mandatory().text(), 1.0, smallGap - 3.5 + 2.5)
                    }
                    context.fill = headerSecondaryFill
                    // Marker 16 enlarges whichever left icon is drawn, by 2 points.
                    val hasMark = attribute.hasMarker(16)
                    var iconSize = if (hasMark) 17.5 else 15.5
                    var symbolAngle = 0.0
                    // Only the first matching marker is drawn, in this order; marker 1 takes the
                    // primary-key icon, drawn slightly smaller and rotated 45 degrees.
                    if (attribute.hasMarker(1)) {
                        context.fill = pane.collapseFill.value
                        symbolIcon = primaryKeyIcon.ch()
                        iconSize = if (hasMark) 17.0 else 15.0
                        symbolAngle = 45.0
                    } else if (attribute.hasMarker(8)) {
                        context.fill = pane.foreignAttrFill.value
                        symbolIcon = foreignKeyIcon.ch()
                    } else if (attribute.hasMarker(2097152)) {
                        context.fill = pane.markerAttrFill.value
                        symbolIcon = IconRegistry.marker2097152().ch()
                    } else if (attribute.hasMarker(4194304)) {
                        context.fill = pane.markerAttrFill.value
                        symbolIcon = IconRegistry.marker4194304().ch()
                    } else if (attribute.hasMarker(4)) {
                        context.fill = pane.markerAttrFill.value
                        symbolIcon = IconRegistry.marker4().ch()
                    } else if (attribute.hasMarker(131072)) {
                        context.fill = pane.markerAttrFill.value
                        symbolIcon = IconRegistry.marker131072().ch()
                    } else if (attribute.hasMarker(262144)) {
                        context.fill = pane.markerAttrFill.value
                        symbolIcon = IconRegistry.marker262144().ch()
                    } else if (attribute.hasMarker(524288)) {
                        context.fill = pane.markerAttrFill.value
                        symbolIcon = IconRegistry.marker524288().ch()
                    }
                    if (symbolIcon != ' ') {
                        if (hoverAttributeContext) {
                            context.setEffect(pane.focusEffect.value)
                        }
                        context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, iconSize)
                        // The icon is drawn around a translated origin, offset by half its size,
                        // so the rotation turns it about its own center; save/restore undoes the
                        // rotation.
                        context.save()
                        context.translate(tinyGap + 8.0, RelationRouting.gridSize + fifthGap - 8.0)
                        context.rotate(symbolAngle)
                        context.fillText(symbolIcon.toString(), -iconSize / 2, iconSize / 2)
                        context.restore()
                    }
                }
                context.fill = if (selectedAttributeInCtx) pane.selectedTitle.value else headerSecondaryFill
                if (hoverAttributeContext) context.setEffect(pane.focusEffect.value)
                // This fill, chosen by the drawing's marker 4, is what the index glyphs use and
                // what a marker-32 badge keeps for its icon.
                context.fill = if (pane.drawing.hasMarker(attribute, 4)) pane.mandatoryFill.value else pane.plainFill.value
                context.lineWidth = 0.2
                context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 16.0)
                // Marker 32 or 64 draws a rounded badge square near the right edge; marker 32 uses
                // the fk badge glyph.
                val fk = attribute.hasMarker(32)
                if (fk || attribute.hasMarker(64)) {
                    val oldFill = context.fill
                    val inferred = contextMode && pane.drawing.hasMarker(attribute, 8)
                    context.fill = if (inferred) pane.plainFill.value
                    else if (hoverAttributeContext && pane.selectionTarget() == NodeElement.fk) pane.fkBadgeFill.value
                    else pane.badgeFill.value
                    // The badge size is capped at 14.8, and at two less than the grid size for
                    // small grids.
                    val s = Math.min(14.8, RelationRouting.gridSize - 2.0)
                    val markPadding = 8.0
                    val badgeX = position.width - threeFourthGap - 2.0 + markPadding
                    val badgeY = RelationRouting.gridSize + fifthGap - markPadding
                    context.fillRoundRect(badgeX - s / 2.0, badgeY - s / 2.0, s, s, 4.0, 4.0)
                    // Inferred badges, in selection mode with drawing marker 8, reverse their
                    // colors: a plain background with a header-colored icon.
                    context.fill = if (inferred) headerFill else if (fk) oldFill else pane.collapseFill.value
                    context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 19.0)
                    context.fillText(
                        (if (fk) IconRegistry.fkBadge() else IconRegistry.badge()).text(),
                        badgeX - 9.5,
                        badgeY + 9.5
                    )
                } else if (attribute.hasMarker(32768)) {
                    // Unique and plain index glyphs take the same right-edge spot as the badge,
                    // and are drawn only when no badge is.
                    context.fillText(
                        IconRegistry.indexUnique().text(),
                        position.width - threeFourthGap, RelationRouting.gridSize + fifthGap
                    )
                } else if (attribute.hasMarker(65536)) {
                    context.fillText(
                        IconRegistry.indexPlain().text(),
                        position.width - threeFourthGap, RelationRouting.gridSize + fifthGap
                    )
                } else if (!pane.drawing.isShowDataType) {
                    // Marker glyphs appear only when data types are hidden, because the data type
                    // text otherwise occupies the right edge.
                    context.fill = pane.typeFill.value
                    // mapOf keeps insertion order, so the first marker in the list wins. Example:
                    // an attribute with markers 2048 and 256 shows the 2048 icon.
                    val markerEntry = markerIcons.entries.firstOrNull { attribute.hasMarker(it.key) }
                    if (markerEntry != null) {
                        val glyph = markerEntry.value
                        context.fillText(
                            glyph.text(),
                            position.width - threeFourthGap, RelationRouting.gridSize + fifthGap
                        )
                    }
                }
                // Marker 1 rows use the key font, and virtual or functional rows use the plain
                // font, matching the text color rules above.
                context.font = if (attribute.hasMarker(1)) pane.keyFont.value
                else if (!attribute.isVirtual && attribute.spec != AttributeSpec.functional) pane.font.value
                else pane.plainFont.value
                context.setEffect(null)
                // The name width places the content-type, comment and to-do icons just after the
                // name.
                val nameAndTypeWidth = measureAttributeWidth(attribute, drawing)
                context.fill = attributeLabelFill
                context.stroke = attributeLabelFill
                // The focus effect marks the name only when hovering in a small view and the
                // pane's selection target is the column.
                context.setEffect(if (hoverAttributeContext && pane.selectionTarget() == NodeElement.column) pane.focusEffect.value else null)
                context.fillText(
                    attribute.getDisplayName(drawing), rowHeight + textWidth,
                    RelationRouting.gridSize
                )
                context.setEffect(null)
                var hasContentType = false
                if (attribute.contentType != AttributeContentType.UNKNOWN) {
                    context.fill = if (selectedAttributeInCtx) pane.selectedTitle.value else headerSecondaryFill
                    context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 13.5)
                    context.fillText(
                        IconRegistry.indexPlain().text(),
                        rowHeight + textWidth + nameAndTypeWidth + fifthGap,
                        RelationRouting.gridSize + tinyGap
                    )
                    hasContentType = true
                }
                var hasComment = false
                if (attribute.comment != null) {
                    context.fill = if (selectedAttributeInCtx) pane.selectedTitle.value else pane.commentFill.value
                    context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 12.0)
                    context.fillText(
                        commentIcon.ch().toString(),
                        rowHeight + textWidth + nameAndTypeWidth + fifthGap,
                        RelationRouting.gridSize - fifthGap
                    )
                    hasComment = true
                }
                if (attribute.toDo != ToDoFlag.Unset) {
                    context.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, 12.0)
                    when (attribute.toDo) {
                        ToDoFlag.Blue -> context.fill = pane.todoBlue.value
                        ToDoFlag.Red -> context.fill = pane.todoRed.value
                        ToDoFlag.Green -> context.fill = pane.todoGreen.value
                        ToDoFlag.Unset -> {}
                    }
                    // Each earlier comment or content-type icon pushes the to-do icon right by
                    // smallGap; with both present it moves 2 * smallGap.
                    context.fillText(
                        IconRegistry.todo().ch().toString(),
                        rowHeight + textWidth + nameAndTypeWidth + fifthGap + (if (hasComment) smallGap else 0.0) + (if (hasContentType) smallGap else 0.0),
                        RelationRouting.gridSize - tinyGap
                    )
                }
                // The data type is right-aligned, measured with the bold width, and kept one font
                // size plus tinyGap plus 3 away from the border.
                if (pane.drawing.isShowDataType) {
                    context.fill = if (selectedAttributeInCtx) pane.selectedTitle.value else headerSecondaryFill
                    context.font = pane.dataTypeFont.value

                    val typeAndSize = AttributeTypeFormatter.formatTypeName(attribute)
                    context.fillText(
                        typeAndSize,
                        position.width - FontWidths.boldWidth(typeAndSize) - mainFontSize - tinyGap - 3.0,
                        RelationRouting.gridSize
                    )
                    context.font = pane.font.value
                }
                // This exactly reverses the row translation, including the same truncation, so the
                // transform does not drift across rows.
                context.translate(-position.x, -position.y - (y + RelationRouting.gridSize).toInt())
            }
            // Advanced for every attribute, so row positions stay the same however much of the
            // table is on screen.
            y += RelationRouting.gridSize
        }
        context.setEffect(null)
        // Frame around the focused attribute.
        if (isSmall && headerSelect > -1.0) {
            context.setLineDashes(2.0, 2.0)
            context.fill = pane.subtitle.value
            context.strokeRect(
                position.x,
                headerSelect,
                position.width - 1,
                RelationRouting.gridSize + quarterGap
            )
            context.setLineDashes(0.0)
        }
        context.translate(position.x, position.y)
        // Depicts with hidden attributes get a "-View All-" footer near the bottom edge, indented
        // like the attribute names.
        if (depict.hiddenAttributes.isNotEmpty()) {
            context.fill = pane.subtitle.value
            context.fillText("-View All-", rowHeight, position.height - Drawing.headerTop())
        }
        context.translate(-position.x, -position.y)
        context.globalAlpha = 1.0
    }


    /**
     * Maps each column in the entity's flow connections to a stripe color blended from that
     * connection's shape color; blending that gives null falls back to the plain line color.
     */
    private fun collectColumnColors(depict: Depict): Map<Any, Color> {
        val result = HashMap<Any, Color>()
        for (rel in AttributeDepictions.connectionsTo(drawing, depict.entity)) {
            val base: Color = pane.plainLineFill.value
            val color = ColorUtils.blend(base, rel.shape.color) ?: base
            for (col in rel.columns) {
                // putIfAbsent means that for a column in several connections, the first connection
                // in iteration order sets its color.
                result.putIfAbsent(col, color)
            }
        }
        return result
    }

    /**
     * Draws a relation's label along its cached route. Relations with no cached route, or with
     * route bounds outside the view, draw nothing.
     */
    private fun drawRelation(context: GraphicsContext, viewRectangle: Bounds2, relationF: Relation) {
        val cache = pane.drawing.routing.relationRoutes[relationF] ?: return
        if (!viewRectangle.overlaps(cache.bounds())) {
            return
        }
        // The label is drawn in a frame translated to the route point and rotated by its angle,
        // which JavaFX takes in degrees; both are undone in reverse order at the end.
        context.translate(cache.x, cache.y)
        context.rotate(cache.angle.toDouble())

        val selected = pane.isRelationHighlighted(relationF as TreeUnit)
        val selective = pane.selection.items().contains(relationF)
        val slow = pane.isSimplified
        val baseFontSize = FontWidths.getBaseFont().size

        // In simplified mode, each label gets a bordered rounded box, one base font size tall,
        // plus a small two-stroke chevron to its left.
        if (slow) {
            context.stroke = pane.calloutBorder.value
            context.strokeRoundRect(
                -baseFontSize + 2,
                -baseFontSize,
                cache.width + baseFontSize,
                baseFontSize + 3,
                2.0,
                2.0
            )
            context.setEffect(null)
            context.fill = if (selected) pane.calloutFillHover.value else pane.calloutFill.value
            context.fillRoundRect(
                -baseFontSize + 2,
                -baseFontSize,
                cache.width + baseFontSize,
                baseFontSize + 3,
                2.0,
                2.0
            )
            context.fill = if (selected) pane.selectedTitle.value else pane.textFill.value
            context.strokeLine(-7.0, -baseFontSize + 6, -5.0, -baseFontSize + 8)
            context.strokeLine(-5.0, -baseFontSize + 8, -3.0, -baseFontSize + 6)
        }
        // RelationLine labels, outside simplified mode, get a background pad a quarter font size
        // wide on each side, in the drawing's background color when set.
        if (relationF is RelationLine && !slow) {
            val label = cache.label
            if (label != null && label.length != 0) {
                val margin = baseFontSize / 4
                val bg = drawing.backgroundColor
                context.fill = bg ?: pane.labelBackground.value
                context.fillRoundRect(
                    -margin, -baseFontSize,
                    cache.width + 2 * margin,
                    baseFontSize + 1,
                    2 * margin,
                    2 * margin
                )
            }
        }
        // Label color precedence: simplified, selected, highlighted, a blend with the
        // RelationLine's shape color, then the plain relation text color.
        val fill = if (slow) pane.slowText.value
        else if (selective) pane.redLineFill.value
        else if (selected) pane.blueLineFill.value
        else if (relationF is RelationLine) ColorUtils.blend(pane.relationText.value, relationF.shape.color)
        else pane.plainRelationText.value
        context.fill = fill
        context.fillText(cache.label, 0.0, 0.0)
        context.rotate(-cache.angle.toDouble())
        context.translate(-cache.x, -cache.y)
    }


    /**
     * Placeholder table with no header content: only the body below header height is filled, and
     * the border is stroked from headerTop down.
     */
    private fun drawEmptyTable(context: GraphicsContext, r: Bounds2, perspectiveMode: ViewProjection) {
        val headheight = RelationRouting.gridSize * 1.55
        context.translate(r.x, r.y)
        context.fill = if (perspectiveMode == ViewProjection.PERSPECTIVE) pane.emptyPerspectiveFill.value else pane.headerFill.value
        context.fillRect(0.0, headheight, r.width, r.height - headheight)
        context.stroke = pane.depictBorder.value
        context.strokeRect(0.0, Drawing.headerTop(), r.width, r.height - Drawing.headerTop())
        context.translate(-r.x, -r.y)
    }


    /**
     * Draws a callout as a rounded box with an optional pointer tail, then its text. Text lines
     * are drawn only when the last flag is true.
     */
    private fun drawCallout(context: GraphicsContext, c: Callout2, rr: Bounds2, isSmall: Boolean) {
        val lines = c.lines
        val fontSize = pane.calloutFont.value.size
        // Half the font size serves as the vertical padding and as the corner radius of the box.
        val bottom = fontSize / 2
        context.font = pane.calloutFont.value
        // The box extends one font size beyond rr on the left and right and half a font size above
        // and below. Example: font 12 and rr width 100 give a box 124 wide, starting 12 to the
        // left.
        val left = rr.x - fontSize
        val top = rr.y - bottom
        val width = rr.width + 2 * fontSize
        val height = rr.height + 2 * bottom
        val selected = pane.selection.items().contains(c)
        val hover = pane.hoverSet.items().contains(c)
        context.translate(left, top)
        context.beginPath()
        // The path starts low on the left edge and runs clockwise; each anchor value inserts its
        // tail into the edge it belongs to.
        context.moveTo(0.0, height - fontSize)
        context.arcTo(0.0, 0.0, fontSize, 0.0, bottom)
        // NV and NE add a tail on the top edge, poking one font size above the box, near the left
        // and right corners respectively.
        if (c.anchor == AnchorPoint.NV) {
            context.arcTo(2 * fontSize, 0.0, 2 * fontSize, -fontSize, fontSize)
            context.lineTo(2 * fontSize + fontSize, 0.0)
        } else if (c.anchor == AnchorPoint.NE) {
            context.lineTo(width - 2 * fontSize - fontSize, 0.0)
            context.lineTo(width - 2 * fontSize, -fontSize)
            context.arcTo(width - 2 * fontSize, 0.0, width - fontSize, 0.0, fontSize)
        }
        context.lineTo(width - fontSize, 0.0)
        context.arcTo(width, 0.0, width, fontSize, bottom)
        context.lineTo(width, height - fontSize)
        context.arcTo(width, height, width - fontSize, height, bottom)
        // SE and SV add the tail on the bottom edge, near the right and left corners, poking one
        // font size below the box.
        if (c.anchor == AnchorPoint.SE) {
            context.arcTo(width - 2 * fontSize, height, width - 2 * fontSize, height + fontSize, fontSize)
            context.lineTo(width - 2 * fontSize - fontSize, height)
        } else if (c.anchor == AnchorPoint.SV) {
            context.lineTo(2 * fontSize + fontSize, height)
            context.lineTo(2 * fontSize, height + fontSize)
            context.arcTo(2 * fontSize, height, fontSize, height, fontSize)
        }
        context.lineTo(fontSize, height)
        context.arcTo(0.0, height, 0.0, height - fontSize, bottom)
        context.closePath()
        // The same path is stroked and then filled, with the shadow applied only to the fill.
        context.stroke = pane.calloutBorder.value
        context.lineWidth = 1.0
        context.stroke()
        context.fill = if (selected) pane.calloutFillSelected.value
        else if (hover) pane.calloutFillHover.value else pane.calloutFill.value
        context.setEffect(pane.calloutShadow.value)
        context.fill()
        context.setEffect(null)
        val textFill =
            if (selected) pane.selectedTitle.value else pane.slowText.value
        // Lines start one and a half font sizes down the box and are spaced by fontSize times the
        // callout line spacing.
        var y = fontSize + bottom
        if (isSmall) {
            for (line in lines) {
                context.fill = textFill
                context.fillText(line, fontSize, y)
                y += fontSize * Callout2.lineSpacing()
            }
        }
        context.font = pane.font.value
        context.setEffect(null)
        context.translate(-left, -top)
    }

    /**
     * Draws a flow shape at rr: the outline chosen by FlowShapeMapper, an optional process title
     * bar, and centered text lines when isSmall is true.
     */
    private fun drawShape(context: GraphicsContext, s: Shape3, rr: Bounds2, isSmall: Boolean) {
        val fontSize = pane.calloutFont.value.size
        context.font = pane.calloutFont.value
        val x: Double = rr.x
        val y: Double = rr.y
        val w: Double = rr.width
        val h: Double = rr.height
        val selected = pane.selection.items().contains(s)
        val hover = pane.hoverSet.items().contains(s)
        // Selection overrides color; otherwise the shape's color is blended into the pane's fill
        // and stroke, falling back to the unblended pane color.
        val fill: Color = if (selected) pane.selectedFill.value!! else ColorUtils.blend(
            pane.shapeFill.value,
            s.color
        ) ?: pane.shapeFill.value
        val border: Color = if (selected) pane.selectedTitle.value!! else ColorUtils.blend(
            pane.shapeStroke.value, s.color
        ) ?: pane.shapeStroke.value
        // The shadow applies only to the fill of each outline and is cleared before stroking.
        val effect: Effect? = if (!scene3DSupported) null
        else if (!selected && !hover) pane.plainShadow.value else pane.highlightShadow.value
        val shape = FlowShapeMapper.toShape(s)
        val processLabel = FlowShapeMapper.getProcessLabel(s)
        context.translate(x, y)
        context.lineWidth = 1.0
        context.fill = fill
        // deriveColor multiplies the border's opacity by 0.28, so outlines are faint; the text
        // below still uses the full border color.
        context.stroke = border.deriveColor(0.0, 1.0, 1.0, 0.28)
        when (shape) {
            // Strokes are inset by half a pixel and shrunk by one, so the 1 px outline lies inside
            // the shape's bounds.
            ShapeKind.Ellipse -> {
                context.setEffect(effect)
                context.fillOval(0.0, 0.0, w, h)
                context.setEffect(null)
                context.strokeOval(0.5, 0.5, w - 1.0, h - 1.0)
            }

            ShapeKind.Rhombus -> {
                context.beginPath()
                context.moveTo(w / 2, 0.0)
                context.lineTo(w, h / 2)
                context.lineTo(w / 2, h)
                context.lineTo(0.0, h / 2)
                context.lineTo(w / 2, 0.0)
                context.closePath()
                context.setEffect(effect)
                context.fill()
                context.setEffect(null)
                context.stroke()
            }

            // Rectangles and processes share the group corner radius; a process label adds a title
            // bar inside the top-left corner.
            ShapeKind.Rectangle, ShapeKind.Process -> {
                val r2 = pane.groupRadius.value.toDouble()
                context.setEffect(effect)
                context.fillRoundRect(0.0, 0.0, w, h, r2, r2)
                context.setEffect(null)
                context.strokeRoundRect(0.5, 0.5, w - 1.0, h - 1.0, r2, r2)
                if (processLabel != null) drawShapeTitle(context, processLabel, border, fill, isSmall)
            }
            // External systems get a solid left bar of icon width in the border color, and their
            // text starts past that bar.
            ShapeKind.ExternalSystem -> {
                context.setEffect(effect)
                context.fillRect(0.0, 0.0, w, h)
                context.setEffect(null)
                context.strokeRect(0.5, 0.5, w - 1.0, h - 1.0)
                context.fill = border
                context.fillRect(0.0, 0.0, NodeMetrics.instance.iconSize, h)
            }
            // Transparent shapes draw no outline, but their text is still drawn below.
            ShapeKind.Transparent -> {}
        }
        context.translate(-x, -y)
        if (!selected && hover) context.setEffect(pane.focusEffect.value)
        context.font = pane.font.value
        val text = s.textLines
        if (isSmall) {
            // Text is centered vertically. Example: height 100, 2 lines, font 12, spacing 1.2: y =
            // 12 + (100 - 28.8) / 2 = 47.6.
            var y = fontSize + (rr.height - text.size * fontSize * Callout2.lineSpacing()) / 2.0
            if (processLabel != null) y += NodeMetrics.instance.gap / 2.0
            val textX = if (shape == ShapeKind.ExternalSystem) rr.x + fontSize + NodeMetrics.instance.iconSize else rr.x + fontSize
            for (line in text) {
                context.fill = border
                val textWidth = FontWidths.baseWidth(line)
                // Filled shapes draw left-aligned text; other shapes center each line horizontally
                // and move it down half a grid cell.
                if (shape.isFilled()) context.fillText(line, textX, rr.y + y)
                else context.fillText(line, rr.x + (w - textWidth) / 2.0, rr.y + y + 0.5 * RelationRouting.gridSize)
                y += fontSize * Callout2.lineSpacing()
            }
        }
        context.setEffect(null)
    }

    /**
     * Draws the title bar of a process shape in the shape's local coordinates: a rounded bar sized
     * to the text plus a gap, with the text centered in it when isSmall is true.
     */
    private fun drawShapeTitle(context: GraphicsContext, text: String, bar: Color, textFill: Color, isSmall: Boolean) {
        val width = NodeMetrics.instance.withGap(FontWidths.baseWidth(text))
        val bar2 = 2 * NodeMetrics.instance.cornerRadius
        context.fill = bar
        context.fillRoundRect(NodeMetrics.instance.padding, NodeMetrics.instance.padding, width, NodeMetrics.instance.unitSize, bar2, bar2)
        if (isSmall) {
            // save/restore undoes the center alignment and baseline, which would otherwise affect
            // every later fillText on this context.
            context.save()
            context.font = pane.font.value
            context.fill = textFill
            context.textAlign = TextAlignment.CENTER
            context.textBaseline = VPos.CENTER
            context.fillText(text, NodeMetrics.instance.padding + width / 2.0, NodeMetrics.instance.padding + NodeMetrics.instance.unitSize / 2.0)
            context.restore()
        }
    }
}
