/*
 * Fluent helpers set spacing, padding, alignment, growth and styles on JavaFX boxes and nodes,
 * each returning its argument so calls can be nested. Nested calls run innermost first, so
 * clearHBox sets spacing before padding. The VBox helpers treat a column as a list of rows: newRow
 * builds a row from the column's spacing, and addWrappedChildren and addToLastRow put nodes into
 * rows.
 */
@file:JvmName("BoxLayouts")

package unnamed

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ScrollPane
import javafx.scene.control.TableColumnBase
import javafx.scene.layout.FlowPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox

// HBox / VBox spacing + alignment
@JvmOverloads fun spaceHBox(box: HBox, spacing: Double = 10.0): HBox { box.spacing = spacing; return box }
@JvmOverloads fun spaceHBoxNarrow(box: HBox, spacing: Double = 5.0): HBox { box.spacing = spacing; return box }
fun spaceHBoxWide(box: HBox, spacing: Double = 20.0): HBox { box.spacing = spacing; return box }
@JvmOverloads fun padded(box: HBox, all: Double = 5.0): HBox { box.padding = Insets(all); return box }
fun buttonBar(box: HBox): HBox { box.spacing = 10.0; box.styleClass += "button-bar"; return box }
fun padRegion(region: Region, top: Double = 10.0, right: Double = 10.0, bottom: Double = 10.0, left: Double = 10.0): Region { region.padding = Insets(top, right, bottom, left); return region }
/**
 * One value goes to all four sides, e.g. all = 4.0 gives Insets(4, 4, 4, 4).
 */
fun padRegion(region: Region, all: Double = 10.0): Region = padRegion(region, all, all, all, all)
/**
 * The cast holds because the same HBox passes through both calls; the result has spacing 20 and
 * padding 10 on each side.
 */
fun clearHBox(box: HBox): HBox = padRegion(spaceHBoxWide(box)) as HBox
fun alignHBox(box: HBox, position: Pos): HBox { box.alignment = position; return box }
fun centerHBox(box: HBox): HBox = alignHBox(box, Pos.CENTER)
fun alignHBoxCenterLeft(box: HBox): HBox = alignHBox(box, Pos.CENTER_LEFT)
/** A cell's row of labels: lined up from the left, centered on the row's height. */
fun configureHBox(box: HBox): HBox = alignHBoxCenterLeft(box)
/**
 * Takes the row's spare width, pushing the siblings after it to the right end.
 */
fun hGrowSpacer(): Region = Region().also { HBox.setHgrow(it, Priority.ALWAYS) }
fun growSpacer(): Node = Region().also { VBox.setVgrow(it, Priority.ALWAYS); HBox.setHgrow(it, Priority.ALWAYS) }
fun centerVBox(box: VBox): VBox = alignVBox(box, Pos.CENTER)
fun rightAlignVBox(box: VBox): VBox = alignVBox(box, Pos.BASELINE_RIGHT)
fun alignVBox(box: VBox, position: Pos): VBox { box.alignment = position; return box }
fun compactVBox(box: VBox): VBox = padVBox(spaceVBox(box, 10.0))
fun spaceVBoxNarrow(box: VBox): VBox { box.spacing = 5.0; return box }
fun spaceVBox(box: VBox, spacing: Double = 12.0): VBox { box.spacing = spacing; return box }
fun padVBox(box: VBox, all: Double = 10.0): VBox { box.padding = Insets(all, all, all, all); return box }
fun indentVBox(box: VBox): VBox { box.padding = Insets(0.0, 0.0, 0.0, 20.0); return box }
fun padVBoxVertical(box: VBox): VBox { box.padding = Insets(5.0, 0.0, 5.0, 0.0); return box }

// fluent child add / styling
fun addChildren(pane: Pane, children: List<Node>): Pane { pane.children.addAll(children); return pane }
fun addChildren(pane: Pane, vararg children: Node): Pane { pane.children.addAll(*children); return pane }
fun addChildren(pane: Pane, child: Node): Pane { pane.children.add(child); return pane }
fun addStyleClasses(node: Node, vararg classes: String): Node { node.styleClass.addAll(classes); return node }
fun setNodeId(node: Node, id: String): Node { node.id = id; return node }
fun setColumnId(column: TableColumnBase<*, *>, id: String): TableColumnBase<*, *> { column.id = id; return column }

// VBox rows-and-children helpers
fun alignLastChild(box: VBox, position: Pos): VBox {
    val last = box.children.lastOrNull()
    // Only a last child that is a FlowPane or HBox is aligned; an empty box or any other last
    // child stays unchanged.
    if (box.children.isNotEmpty()) when (last) {
        is FlowPane -> last.alignment = position
        is HBox -> last.alignment = position
        else -> Unit
    }
    return box
}
fun addChild(box: VBox, child: Node): VBox { box.children.add(child); return box }
fun addWrappedChildren(box: VBox, vararg children: Node): VBox {
    // All given nodes go into one new row, which is added as a single child of the column.
    newRow(box).apply { this.children.addAll(*children); box.children.addAll(this) }
    return box
}
fun addWrappedChildren(box: VBox, children: List<Node>): VBox {
    newRow(box).apply { this.children.addAll(children); box.children.addAll(this) }
    return box
}
fun addGrowingChild(box: VBox, child: Node): VBox { VBox.setVgrow(child, Priority.ALWAYS); box.children.add(child); return box }
fun addToLastRow(box: VBox, child: Node) {
    // Any Pane counts as a row; otherwise, or in an empty box, a new row is added first.
    if (box.children.isNotEmpty() && box.children.last() is Pane) (box.children.last() as Pane).children.add(child)
    else newRow(box).also { box.children.add(it) }.children.add(child)
}
/**
 * wrap = true gives a FlowPane given the column's spacing; otherwise a center-left HBox, e.g. a
 * column with spacing 12 gives rows spaced 12.
 */
fun newRow(box: VBox, wrap: Boolean = false): Pane =
    if (wrap) FlowPane().applySpacing(box.spacing)
    else alignHBox(spaceHBox(HBox(), box.spacing), Pos.CENTER_LEFT)
fun growHorizontally(node: Node): Node { HBox.setHgrow(node, Priority.ALWAYS); return node }
fun growVertically(node: Node): Node { VBox.setVgrow(node, Priority.ALWAYS); return node }
/**
 * Double.NEGATIVE_INFINITY equals Region.USE_PREF_SIZE, so the minimum width follows the preferred
 * width.
 */
fun unlimitMinWidth(region: Region): Region { region.setMinWidth(Double.NEGATIVE_INFINITY); return region }
/**
 * The content is resized to the viewport's width and height.
 */
fun fitScrollPane(pane: ScrollPane): ScrollPane { pane.isFitToHeight = true; pane.isFitToWidth = true; return pane }
