package unnamed

/**
 * 单个单元格及其坐标的点选。
 */
class PointSelection(
    val cell: GridCell,
    val x: Double,
    val y: Double,
) : SelectionShape()
