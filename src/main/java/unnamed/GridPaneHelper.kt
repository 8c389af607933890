@file:JvmName("GridPaneHelper")

package unnamed

import javafx.geometry.HPos
import javafx.geometry.Insets
import javafx.geometry.VPos
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.layout.RowConstraints

/*
 * 提供 `GridPane` 常用布局、样式和节点添加能力的工具函数。
 *
 * 将间距、内边距、行列约束定义以及常见添加模式集中到重复使用的辅助方法中。
 */

/**
 * 为面板设置显式的横向和纵向间距。
 */
fun setGaps(pane: GridPane, hgap: Double = 12.0, vgap: Double = 10.0) = pane.apply {
    pane.hgap = hgap
    pane.vgap = vgap
}

/**
 * 在同一个面板上应用单个间距值。
 */
fun setUniformGap(pane: GridPane, gap: Double) = pane.apply {
    pane.hgap = gap
    pane.vgap = gap
}

/**
 * 应用工程中统一使用的默认间距。
 */
fun setDefaultGaps(pane: GridPane) = pane.apply {
    pane.hgap = 15.0
    pane.vgap = 20.0
}

/**
 * 一次性应用默认的间距与内边距。
 */
fun applyDefaultLayout(pane: GridPane) = pane.apply {
    // Relies on the defaults of setGaps and setPadding, giving 12/10 gaps and 10 padding on every
    // side.
    setGaps(pane)
    setPadding(pane)
}

/**
 * 应用更紧凑的布局设置。
 */
fun setTightGaps(pane: GridPane) = pane.apply {
    pane.hgap = 5.0
    pane.vgap = 5.0
}

/**
 * 设置项目使用的默认内边距。
 */
fun setDefaultPadding(pane: GridPane) = pane.apply {
    pane.padding = Insets(3.0, 3.0, 3.0, 3.0)
}

/**
 * 按纵向和横向的值设置面板内边距。
 */
fun setPadding(pane: GridPane, vertical: Double = 10.0, horizontal: Double = vertical) = pane.apply {
    // With one argument the horizontal padding equals the vertical one, so setPadding(pane, 4.0)
    // gives 4 on all four sides.
    pane.padding = Insets(vertical, horizontal, vertical, horizontal)
}

/**
 * 在同一次调用中应用更紧凑的内边距和间距。
 */
fun applyCompactLayout(pane: GridPane) = setDefaultPadding(setTightGaps(pane))
/**
 * 设置横向间距
 */
fun setHgap(pane: GridPane, gap: Int) = pane.apply {
    hgap = gap.toDouble()
}

/**
 * 设置纵向间距
 */
fun setVgap(pane: GridPane, gap: Int) = pane.apply {
    vgap = gap.toDouble()
}

/**
 * 向 GridPane 添加节点并指定位置与对齐方式
 * @param pane GridPane 实例
 * @param node 要添加的节点
 * @param rcaca 字符串格式 "col,row,endCol|hAlign,endRow|vAlign,hAlign,vAlign"
 * @return GridPane 本身，支持链式调用
 */
fun addCell(pane: GridPane, node: Node, rcaca: String) = pane.apply {
    var colSpan = 1
    var rowSpan = 1
    // The first two items are required; fewer than two, or a non-integer col or row, throws.
    val rcacaItems = rcaca.splitCsv()
    val col = rcacaItems[0].toInt()
    val row = rcacaItems[1].toInt()
    // Once a third item exists a fourth must also exist, because index 3 is read without a size
    // check.
    if (rcacaItems.size > 2) {
        when (rcacaItems[2]) {
            "c" -> GridPane.setHalignment(node, HPos.CENTER)
            "f" -> {
                GridPane.setFillWidth(node, true)
                GridPane.setHgrow(node, Priority.ALWAYS)
            }

            "l" -> GridPane.setHalignment(node, HPos.LEFT)
            "r" -> GridPane.setHalignment(node, HPos.RIGHT)
            else -> {
                // Any other text is taken as an inclusive end column: col 1 with endCol 3 gives
                // colSpan 3. An end before col gives a span of zero or less.
                val endCol = rcacaItems[2].toInt()
                colSpan = endCol - col + 1
            }
        }
        // Index 3 is either a vertical alignment code or an inclusive end row, handled the same
        // way as the column.
        when (rcacaItems[3]) {
            "b" -> GridPane.setValignment(node, VPos.BOTTOM)
            "c" -> GridPane.setValignment(node, VPos.CENTER)
            "f" -> GridPane.setFillHeight(node, true)
            "t" -> GridPane.setValignment(node, VPos.TOP)
            else -> {
                val endRow = rcacaItems[3].toInt()
                rowSpan = endRow - row + 1
            }
        }
    }
    // Items 4 and 5 are alignment codes only, applied after a span; a fifth item without a sixth
    // throws. Unknown codes are ignored here.
    if (rcacaItems.size > 4) {
        when (rcacaItems[4]) {
            "c" -> GridPane.setHalignment(node, HPos.CENTER)
            "f" -> {
                GridPane.setFillWidth(node, true)
                GridPane.setHgrow(node, Priority.ALWAYS)
            }

            "l" -> GridPane.setHalignment(node, HPos.LEFT)
            "r" -> GridPane.setHalignment(node, HPos.RIGHT)
        }
        when (rcacaItems[5]) {
            "b" -> GridPane.setValignment(node, VPos.BOTTOM)
            "c" -> GridPane.setValignment(node, VPos.CENTER)
            "f" -> GridPane.setFillHeight(node, true)
            "t" -> GridPane.setValignment(node, VPos.TOP)
        }
    }
    // Spans default to 1 when no end column or row was given.
    add(node, col, row, colSpan, rowSpan)
}

/**
 * 支持百分比的列宽度设置。
 * @param pane GridPane 实例
 * @param widths 字符串, 表示每列的宽度; 以 % 结尾为百分比, -1/-2/-3 分别为 ALWAYS/NEVER/SOMETIMES 增长
 * @return GridPane 本身
 */
fun addColumns(pane: GridPane, widths: String) = pane.apply {
    widths.splitCsv().forEach { w ->
        val width = w.trim()
        // A trailing % gives a percentage column: "30%" sets percentWidth 30.0.
        if (width.endsWith("%")) {
            columnConstraints.add(ColumnConstraints().apply {
                percentWidth = width.substring(0, width.length - 1).toDouble()
            })
        } else {
            // Only -1, -2 and -3 add a column; other integers add nothing, so later columns shift
            // left in index.
            when (width.toInt()) {
                -1 -> addColumn(pane, Priority.ALWAYS)
                -2 -> addColumn(pane, Priority.NEVER)
                -3 -> addColumn(pane, Priority.SOMETIMES)
            }
        }
    }
}

/**
 * 支持像素宽度的行列宽度设置
 * @param pane GridPane 实例
 * @param widths 整数数组, 表示每列的宽度 -1/-2/-3 分别为 ALWAYS/NEVER/SOMETIMES 增长; >0=设置首选宽度;
 * @return GridPane 本身
 */
fun setColumnWidths(pane: GridPane, vararg widths: Int) = pane.apply {
    widths.forEachIndexed { index, width ->
        if (index < columnConstraints.size) {
            with(columnConstraints[index]) {
                when (width) {
                    -1 -> setColumnGrow(this@apply, this, Priority.ALWAYS)
                    -2 -> setColumnGrow(this@apply, this, Priority.NEVER)
                    -3 -> setColumnGrow(this@apply, this, Priority.SOMETIMES)
                    else -> if (width > 0) {
                        // A pixel width gives a fixed column that neither grows nor stretches its
                        // content.
                        hgrow = Priority.NEVER
                        isFillWidth = false
                        prefWidth = width.toDouble()
                    }
                }
            }
        } else {
            if (width > 0) {
                columnConstraints.add(ColumnConstraints().apply {
                    hgrow = Priority.NEVER
                    isFillWidth = false
                    prefWidth = width.toDouble()
                })
            } else {
                when (width) {
                    -1 -> addColumn(pane, Priority.ALWAYS)
                    -2 -> addColumn(pane, Priority.NEVER)
                    -3 -> addColumn(pane, Priority.SOMETIMES)
                }
            }
        }
    }
}


/**
 * 支持像素高度的行高设置
 * 逐个设置每行的高度or属性(grow)。
 * @param pane GridPane 实例
 * @param heights 行高，>0=固定首选行高; -1/-2/-3 分别为 ALWAYS/NEVER/SOMETIMES 增长;
 * @return GridPane 本身
 */
fun setRowHeights(pane: GridPane, vararg heights: Int) = pane.apply {
    // Rows are always appended, never matched to existing constraints, so calling this twice
    // doubles the rows. Zero and unlisted negatives add no row.
    for (height in heights) {
        when (height) {
            -1 -> addRow(pane, Priority.ALWAYS)
            -2 -> addRow(pane, Priority.NEVER)
            -3 -> addRow(pane, Priority.SOMETIMES)
            else -> if (height > 0) {
                rowConstraints.add(RowConstraints().apply {
                    vgrow = Priority.NEVER
                    isFillHeight = false
                    prefHeight = height.toDouble()
                })
            }
        }
    }
}


/**
 * 添加列设置,
 * @param pane GridPane 实例
 * @param growType Priority
 * @return GridPane 本身
 */
fun addColumn(pane: GridPane, growType: Priority) = pane.apply {
    columnConstraints.add(ColumnConstraints().apply {
        setColumnGrow(pane, this, growType)
    })
}

/**
 * 私有方法，用于设置列的增长方式, 在 ALWAYS 时填满宽度
 * @param pane GridPane 实例
 * @param cc ColumnConstraints
 * @param growType Priority
 */
private fun setColumnGrow(pane: GridPane, cc: ColumnConstraints, growType: Priority) {
    cc.hgrow = growType
    // Only ALWAYS fills the width; NEVER and SOMETIMES leave fill off.
    cc.isFillWidth = growType == Priority.ALWAYS // 在grow时,强制占满
}

/**
 * 添加行设置,
 * @param pane GridPane 实例
 * @param growType Priority
 * @return GridPane 本身
 */
fun addRow(pane: GridPane, growType: Priority) = pane.apply {
    rowConstraints.add(RowConstraints().apply {
        vgrow = growType
        isFillHeight = growType == Priority.ALWAYS // 在grow时,强制高度占满
    })
}

/**
 * 横向堆叠一组节点。
 */
fun addNodes(pane: GridPane, vararg nodes: Node) = pane.apply {
    // Every node goes into row 0, one column each, starting at column 0 regardless of what the
    // pane already holds.
    var colIndex = 0
    nodes.forEach { node ->
        add(node, colIndex++, 0, 1, 1)
    }
}

/**
 * 配置标准的左标签右内容双列布局。
 */
fun addTwoColumnLayout(pane: GridPane) = pane.apply {
    columnConstraints.addAll(
        ColumnConstraints().apply {
            halignment = HPos.RIGHT
            // A negative-infinity minimum width asks the label column not to shrink below its
            // content.
            minWidth = Double.NEGATIVE_INFINITY
        },
        ColumnConstraints().apply {
            hgrow = Priority.ALWAYS
        }
    )
}


/**
 * 在 GridPane 中添加一个跨整行的节点。
 */
fun addFullWidthRow(pane: GridPane, node: Node) = pane.apply {
    // rowCount is read before adding, so the node lands on a new row below all current content;
    // the span of Int.MAX_VALUE covers every column.
    add(node, 0, rowCount, Int.MAX_VALUE, 1)
    GridPane.setHalignment(node, HPos.LEFT)
}

/**
 * 向 GridPane 添加主节点，并可选在其下方附加说明标签。
 *
 * @param pane GridPane 实例。
 * @param content 要放置的节点。
 * @param text 可选的说明文字。
 * @param indent 说明标签的左侧缩进像素值。
 * @param tooltip 显示在说明标签右侧的附加节点。
 * @return 当前 GridPane，支持链式调用。
 */
fun addLabeledRow(pane: GridPane, content: Node, text: String?, indent: Double, tooltip: Node?) = pane.apply {
    addFullWidthRow(pane, content)
    // Runs after the content row, so rowCount has grown and the label goes on the next row beneath
    // it.
    addLabel(this, text, 0, indent, tooltip)
}

/**
 * 将两个节点加入同一行，可选地控制各自的对齐方式。
 *
 * @param pane GridPane 实例。
 * @param content1 左侧节点。
 * @param content2 右侧节点。
 * @param align1 左侧节点的水平对齐，`null` 表示沿用默认值。
 * @param valign VPos? 左侧节点可选的垂直对齐
 * @return 当前 GridPane，支持链式调用。
 */
fun addPair(pane: GridPane, content1: Node, content2: Node, align1: HPos? = null, valign: VPos? = null) = pane.apply {
    // Both nodes share this row index, captured once before the first add increases rowCount.
    val rowIndex = rowCount
    add(content1, 0, rowIndex)
    add(content2, 1, rowIndex)
    if (align1 != null) {
        GridPane.setHalignment(content1, align1)
    }
    if (valign != null) {
        GridPane.setValignment(content1, valign)
    }
}

/**
 * 通常用于表单中添加一个节点，并支持标签、提示等辅助信息。
 * @param pane GridPane 实例
 * @param label_name 标签文字
 * @param content 可以是一个输入框，组合框，复选框或自定义面板
 * @param hint 附加提示文字，显示在 content 下方
 * @param verticalHint True 则标签顶部对齐
 * @param tooltip 显示在提示文字右侧的附加节点
 * @return Label 返回标签节点，以便后续进一步调用
 */
fun addLabeledField(pane: GridPane, label_name: String, content: Node, hint: String?, verticalHint: Boolean, tooltip: Node?): Label {
    val label = Label(label_name)
    // The hint label starts in column 1 so it sits under the content, not the label.
    addPair(pane, label, content, null, if (verticalHint) VPos.TOP else null)
    addLabel(
        pane, hint, 1, 0.0, tooltip
    )
    return label
}


/**
 * 在 GridPane 中添加一个标签并可选的附加节点（如复选框、输入框等）
 * @param pane GridPane 实例
 * @param text 要显示的文本
 * @param colIndex 标签所在的起始列
 * @param indent 左侧缩进量
 * @param tooltip 显示在文本右侧的附加节点
 * @return GridPane 本身
 */
fun addLabel(pane: GridPane, text: String?, colIndex: Int, indent: Double = 0.0, tooltip: Node? = null) =
    pane.apply {
        // A blank text with no tooltip adds nothing; a tooltip alone still creates a label.
        if (!text.isNullOrBlank() || tooltip != null) {
            val label = Label(text).apply {
                isWrapText = true
                styleClass.addAll("text-dark-gray", "font-sm")
                if (tooltip != null) {
                    graphic = tooltip
                    // The tooltip node becomes the label graphic, drawn to the right of the text.
                    contentDisplay = ContentDisplay.RIGHT
                }
                if (indent > 0)
                    padding = Insets(0.0, 0.0, 0.0, indent) // 若需要缩进，可以在 padding 上调整
            }
            // Goes on a new row below current content and spans to the last column.
            pane.add(label, colIndex, rowCount, Int.MAX_VALUE, 1)
            GridPane.setHalignment(label, HPos.LEFT)
        }
    }
