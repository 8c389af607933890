package unnamed

/**
 * 旋转后的点 — label + y 值 ([value]).
 *
 * 和 [ChartField] 配合使用.
 */
class PivotPoint(
  val key: Any,
  val value: Double,
)
