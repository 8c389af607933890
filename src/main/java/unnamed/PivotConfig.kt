package unnamed

/**
 * 编码配置.
 *
 * - [rowKey]       — 行通道
 * - [valueColumns] — ≥1 个值通道
 * - [columnKey]    — 可选的拆 series 通道
 */
internal class PivotConfig(
  val rowKey: FieldOffset,
  val valueColumns: List<FieldOffset>,
  val columnKey: FieldOffset?,
)
