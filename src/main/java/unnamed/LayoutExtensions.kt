/*
 * Each wrapper passes its receiver and arguments to the same-named top-level helper and, through
 * apply, returns that receiver typed as T, so a subclass of HBox, VBox or GridPane keeps its own
 * type along a chain. The JvmName annotation puts these functions in a Java class named
 * LayoutExtensions. Nothing here holds state; call order matters only as far as the wrapped
 * helpers need it.
 */
@file:JvmName("LayoutExtensions")

package unnamed

import javafx.geometry.HPos
import javafx.geometry.Pos
import javafx.geometry.VPos
import javafx.scene.Node
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox

// The layout helpers of BoxLayouts and GridPaneHelper called on their node, as in
// VBox().spaceVBox().addChildren(a, b); each returns the node it was called on.

fun <T : HBox> T.spaceHBox(spacing: Double = 10.0): T = apply { unnamed.spaceHBox(this, spacing) }
/**
 * Narrow, plain and wide HBox spacing default to 5, 10 and 20 pixels; a given spacing replaces the
 * default for that call only.
 */
fun <T : HBox> T.spaceHBoxNarrow(spacing: Double = 5.0): T = apply { unnamed.spaceHBoxNarrow(this, spacing) }
fun <T : HBox> T.spaceHBoxWide(spacing: Double = 20.0): T = apply { unnamed.spaceHBoxWide(this, spacing) }
fun <T : Region> T.padRegion(top: Double = 10.0, right: Double = 10.0, bottom: Double = 10.0, left: Double = 10.0): T = apply { unnamed.padRegion(this, top, right, bottom, left) }
fun <T : Region> T.padRegion(all: Double = 10.0): T = apply { unnamed.padRegion(this, all) }
fun <T : HBox> T.alignHBox(position: Pos): T = apply { unnamed.alignHBox(this, position) }
fun <T : HBox> T.centerHBox(): T = apply { unnamed.centerHBox(this) }
fun <T : HBox> T.alignHBoxCenterLeft(): T = apply { unnamed.alignHBoxCenterLeft(this) }
fun <T : VBox> T.alignVBox(position: Pos): T = apply { unnamed.alignVBox(this, position) }
fun <T : VBox> T.spaceVBoxNarrow(): T = apply { unnamed.spaceVBoxNarrow(this) }
/**
 * VBox spacing defaults to 12, against 10 for the plain HBox spacing.
 */
fun <T : VBox> T.spaceVBox(spacing: Double = 12.0): T = apply { unnamed.spaceVBox(this, spacing) }
fun <T : VBox> T.padVBox(all: Double = 10.0): T = apply { unnamed.padVBox(this, all) }
fun <T : VBox> T.padVBoxVertical(): T = apply { unnamed.padVBoxVertical(this) }
fun <T : Pane> T.addChildren(children: List<Node>): T = apply { unnamed.addChildren(this, children) }
/**
 * The helper is named as unnamed.addChildren. Unqualified, addChildren(this, child) could bind to
 * this vararg extension on the implicit receiver, since a Pane is itself a Node, and the call
 * would then repeat itself without end. The same qualification guards every wrapper here.
 */
fun <T : Pane> T.addChildren(vararg children: Node): T = apply { unnamed.addChildren(this, *children) }
fun <T : Pane> T.addChildren(child: Node): T = apply { unnamed.addChildren(this, child) }
fun <T : Node> T.addStyleClasses(vararg classes: String): T = apply { unnamed.addStyleClasses(this, *classes) }
fun <T : Node> T.setNodeId(id: String): T = apply { unnamed.setNodeId(this, id) }
fun <T : VBox> T.addChild(child: Node): T = apply { unnamed.addChild(this, child) }
fun <T : VBox> T.addWrappedChildren(vararg children: Node): T = apply { unnamed.addWrappedChildren(this, *children) }
fun <T : VBox> T.addWrappedChildren(children: List<Node>): T = apply { unnamed.addWrappedChildren(this, children) }
fun <T : VBox> T.addGrowingChild(child: Node): T = apply { unnamed.addGrowingChild(this, child) }
fun <T : VBox> T.addToLastRow(child: Node): T = apply { unnamed.addToLastRow(this, child) }
fun <T : Node> T.growVertically(): T = apply { unnamed.growVertically(this) }
/**
 * By default there are 12 pixels between columns and 10 between rows.
 */
fun <T : GridPane> T.setGaps(hgap: Double = 12.0, vgap: Double = 10.0): T = apply { unnamed.setGaps(this, hgap, vgap) }
fun <T : GridPane> T.setUniformGap(gap: Double): T = apply { unnamed.setUniformGap(this, gap) }
fun <T : GridPane> T.setDefaultGaps(): T = apply { unnamed.setDefaultGaps(this) }
fun <T : GridPane> T.applyDefaultLayout(): T = apply { unnamed.applyDefaultLayout(this) }
/**
 * horizontal defaults to vertical, so setPadding(8.0) passes 8.0 for both, and setPadding(8.0,
 * 16.0) passes them apart.
 */
fun <T : GridPane> T.setPadding(vertical: Double = 10.0, horizontal: Double = vertical): T = apply { unnamed.setPadding(this, vertical, horizontal) }
fun <T : GridPane> T.addCell(node: Node, rcaca: String): T = apply { unnamed.addCell(this, node, rcaca) }
fun <T : GridPane> T.addColumns(widths: String): T = apply { unnamed.addColumns(this, widths) }
fun <T : GridPane> T.setColumnWidths(vararg widths: Int): T = apply { unnamed.setColumnWidths(this, *widths) }
fun <T : GridPane> T.setRowHeights(vararg heights: Int): T = apply { unnamed.setRowHeights(this, *heights) }
fun <T : GridPane> T.addNodes(vararg nodes: Node): T = apply { unnamed.addNodes(this, *nodes) }
fun <T : GridPane> T.addFullWidthRow(node: Node): T = apply { unnamed.addFullWidthRow(this, node) }
fun <T : GridPane> T.addLabeledRow(content: Node, text: String?, indent: Double, tooltip: Node?): T = apply { unnamed.addLabeledRow(this, content, text, indent, tooltip) }
fun <T : GridPane> T.addPair(content1: Node, content2: Node, align1: HPos? = null, valign: VPos? = null): T = apply { unnamed.addPair(this, content1, content2, align1, valign) }
/**
 * This wrapper does not use apply. It returns whatever the helper returns rather than the grid, so
 * a chain cannot count on getting the GridPane back from it.
 */
fun GridPane.addLabeledField(label_name: String, content: Node, hint: String?, verticalHint: Boolean, tooltip: Node?) = unnamed.addLabeledField(this, label_name, content, hint, verticalHint, tooltip)
