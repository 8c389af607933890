package unnamed

/**
 * 归一化的数据表 — 编码配置 / pivot 只认识这一种形状: `headers` + `rows`.
 *
 *  - [headers] / [rows] — 列名 + 行对齐的 Any? 二维表
 *  - [columnTypes] — 按列记录的类型.
 */
class DataTable(
  val headers: List<String>,
  val rows: List<List<Any?>>,
  private val columnTypes: List<Class<*>?>,
) {
  /**
   * 按列名查索引 (忽略大小写).
   */
  fun findColumnIndex(name: String?): Int? {
    if (name.isNullOrBlank()) return null
    // The first match wins when headers differ only by case.
    val idx = headers.indexOfFirst { it.equals(name, ignoreCase = true) }
    return idx.takeIf { it >= 0 }
  }

  /**
   * 某列是否数值 — 非 null 值存在 AND 全部非 null 为 Number.
   */
  fun isNumericColumn(index: Int) = rows.any { it[index] != null } && rows.all { it[index] == null || it[index] is Number }
}
