package unnamed

import java.sql.Date
import java.sql.Timestamp
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import java.time.temporal.IsoFields

/**
 * 把原始表 + encoding 通道配置变换成图表可直接消费的结构.
 *
 * **两种 build* 入口就是同一份 config 的两种输出**:
 *  - [buildSeries]: 数值 x, 按行顺序产出, 不 bucket
 *  - [buildResult]: 按 row 通道 bucket 聚合
 *
 * **都不渲染**: 输出是 [ListPair] / [ChartField].
 */
internal object PivotEngine {

  /** 默认聚合 (BiChannel.aggregate 为 null 时). */
  private val defaultAggregate = Aggregate.SUM

  /**
   * 把字段名解析成列索引 + 通道 + 聚合组合. [fieldName] lambda 让调用方自己决定怎么把通道字段
   * 映射成表头名.
   *
   * **值通道空时的 fallback 规则**: 行列以外的第一个数值列作为默认 Y 字段.
   * column 通道只在恰好一个值通道时生效.
   *
   * @return 完整 [PivotConfig], 列不够时返回 null (表空 / 字段不存在).
   */
  fun buildConfig(
    table: DataTable,
    rowChannel: BiChannel?,
    channels: List<BiChannel>,
    colChannel: BiChannel?,
    fieldName: (String?) -> String?,
  ): PivotConfig? {
    if (table.headers.isEmpty()) return null
    val rowChan = rowChannel ?: BiChannel(name = EncodingChannel.X, field = null)
    // An unresolved row field falls back to column 0 rather than failing.
    val rowIndex = table.findColumnIndex(fieldName(rowChan.field)) ?: 0

    val values = if (channels.isEmpty()) {
      // The fallback Y column is the first numeric column other than the row column; with none, no
      // config is built.
      val firstNumeric = (table.headers.indices).firstOrNull { idx ->
        idx != rowIndex && table.isNumericColumn(idx)
      } ?: return null
      listOf(FieldOffset(BiChannel(name = EncodingChannel.Y, field = table.headers[firstNumeric]), firstNumeric))
    } else {
      channels.mapNotNull { ch ->
        table.findColumnIndex(fieldName(ch.field))?.let { FieldOffset(ch, it) }
      }
    }
    // Value channels whose fields are not found are dropped; if none are left, no config is built.
    if (values.isEmpty()) return null

    // A column split is applied only with exactly one value channel; with two or more value
    // channels the split is dropped, and each value channel becomes its own series instead.
    val columnKey = colChannel?.takeIf { values.size == 1 }
    val split = columnKey?.let { ch ->
      table.findColumnIndex(fieldName(ch.field))?.let { FieldOffset(ch, it) }
    }

    return PivotConfig(rowKey = FieldOffset(rowChan, rowIndex), valueColumns = values, columnKey = split)
  }

  /**
   * 不 bucket, 按行顺序直接产出 (x 和 y 都须是数值). 多 value 通道 → 多 ChartField;
   * 有 column 通道 → 把数据按 column 值拆 series, 只支持单 value 通道.
   *
   * **拆 series 的语义**: 每个唯一 column 值对应一个独立 series, X 轴仍是 row 通道.
   */
  fun buildSeries(table: DataTable, config: PivotConfig): List<ChartField> {
    data class Acc(val channel: BiChannel, val points: MutableList<PivotPoint>)
    val byLabel = LinkedHashMap<String, Acc>()

    for (row in table.rows) {
      /**
       * Rows whose x or y is not a Number are dropped, not coerced; points keep the table's row
       * order, unsorted.
       */
      val xNum = row[config.rowKey.index] as? Number ?: continue
      val xVal = xNum.toDouble()
      val splitKey = config.columnKey

      for (value in config.valueColumns) {
        val yNum = row[value.index] as? Number ?: continue
        val label = when {
          // When split, the series label is the column value's text, so rows from different value
          // channels that share that text would merge; only one value channel reaches here.
          splitKey != null -> formatBucket(row[splitKey.index], null)
          else -> resolveLabel(table, value)
        }
        val acc = byLabel.getOrPut(label) { Acc(value.field, mutableListOf()) }
        acc.points += PivotPoint(xVal, yNum.toDouble())
      }
    }
    return byLabel.map { (label, acc) -> ChartField(label, acc.channel, acc.points) }
  }

  /**
   * 按 row 通道 bucket 聚合. 同一 bucket 多个值走 [BiChannel.aggregate] 指定的
   * 规则 (默认 [defaultAggregate]).
   * 有 column 通道时拆 series; 无 column 通道时多 value 通道各算一份 series.
   */
  fun buildResult(table: DataTable, config: PivotConfig): ListPair {
    val allLabels = LinkedHashSet<String>()
    // series label → (channel, bucket label → values)
    data class Series(val channel: BiChannel, val buckets: LinkedHashMap<String, MutableList<Any>>)
    val byLabel = LinkedHashMap<String, Series>()

    for (row in table.rows) {
      val bucketLabel = formatBucket(row[config.rowKey.index], config.rowKey.field.timeUnit)
      allLabels.add(bucketLabel)

      val splitKey = config.columnKey
      for (value in config.valueColumns) {
        // Null cells are skipped, so COUNT counts only non-null values, while non-numeric values
        // still count toward COUNT and COUNT_DISTINCT.
        val raw = row[value.index] ?: continue
        val seriesLabel = when {
          splitKey != null -> formatBucket(row[splitKey.index], null)
          else -> resolveLabel(table, value)
        }
        byLabel.getOrPut(seriesLabel) { Series(value.field, LinkedHashMap()) }
          .buckets.getOrPut(bucketLabel) { mutableListOf() }.add(raw)
      }
    }

    // Labels start in first-seen row order; every series is built against this same list, so a
    // series skips buckets where it has no values or the aggregate comes back null.
    var sorted = allLabels.toList()
    val series = byLabel.map { (label, acc) ->
      ChartField(label, acc.channel, sorted.mapNotNull { lbl ->
        aggregate(acc.buckets[lbl] ?: return@mapNotNull null, acc.channel.aggregate)?.let { PivotPoint(lbl, it) }
      })
    }
    // Sorting happens after aggregation because value-based orders need each bucket's aggregated
    // number. Each series is then re-laid out in the sorted label order, dropping labels it lacks.
    sorted = sortRows(sorted, series, config.rowKey.field)
    val finalSeries = series.map { chart ->
      val byKey = chart.values.associateBy { it.key }
      ChartField(chart.name, chart.field, sorted.mapNotNull { byKey[it] })
    }
    return ListPair(sorted, finalSeries)
  }

  /**
   * 多个值按 [method] 聚合成一个 (null 时用 [defaultAggregate]).
   * 求和 / 平均 / 最值只看数值, 没有数值时返回 null; 计数类看全部值.
   */
  fun aggregate(values: List<Any>, method: Aggregate?): Double? {
    // Lazy, so COUNT and COUNT_DISTINCT never convert values.
    val nums by lazy { toDoubles(values) }
    return when (method ?: defaultAggregate) {
      Aggregate.SUM -> nums.takeIf { it.isNotEmpty() }?.let { it.sum() }
      Aggregate.AVERAGE -> nums.takeIf { it.isNotEmpty() }?.let { it.average() }
      Aggregate.MIN -> nums.minOrNull()
      Aggregate.MAX -> nums.maxOrNull()
      Aggregate.COUNT -> values.size.toDouble()
      Aggregate.COUNT_DISTINCT -> values.toSet().size.toDouble()
    }
  }

  /** 把 Number 值转 double. 非 Number 跳过. */
  private fun toDoubles(values: List<Any>): List<Double> = values.mapNotNull { (it as? Number)?.toDouble() }

  /**
   * 时间通道 bucketing. [part] 为 null 表示"不离散化, 用原值". 支持 [LocalDate] /
   * [LocalDateTime] / [OffsetDateTime] / [Timestamp] / [Date] / 字符串; 其余用原值.
   */
  fun formatBucket(value: Any?, part: DatePart?): String {
    // Null cells become a literal "null" bucket, not a skipped row.
    if (value == null) return "null"
    if (part == null) return value.toString()
    // Values that cannot be read as dates keep their raw text, so they still form a bucket.
    val date = toLocalDate(value) ?: return value.toString()
    return when (part) {
      DatePart.YEAR -> "%04d".format(date.year)
      // IsoFields quarter, e.g. 2024-06-15 gives "2024-Q2".
      DatePart.QUARTER -> "%04d-Q%d".format(date.year, date.get(IsoFields.QUARTER_OF_YEAR))
      DatePart.MONTH -> "%04d-%02d".format(date.year, date.monthValue)
      DatePart.DAY -> date.toString()
    }
  }

  /**
   * 把任意常见时间类型转成 [LocalDate]. 字符串走 ISO-8601: 取前 10 位 (形如 `"2024-06-15"`).
   */
  private fun toLocalDate(value: Any): LocalDate? = when (value) {
    is LocalDate -> value
    is LocalDateTime -> value.toLocalDate()
    is OffsetDateTime -> value.toLocalDate()
    is Timestamp -> value.toLocalDateTime().toLocalDate()
    is Date -> value.toLocalDate()
    is String -> try { LocalDate.parse(value.take(10)) } catch (e: DateTimeParseException) { null }
    else -> null
  }

  /** 给通道取一个可读 label. */
  private fun resolveLabel(table: DataTable, offset: FieldOffset): String {
    val ch = offset.field
    return ch.label?.takeIf { it.isNotBlank() } ?: table.headers[offset.index]
  }

  /**
   * 叠加一层 [SortOrder] 做整体重排. 无 order 但有 timeUnit 时默认 [SortOrder.LABEL_ASCENDING].
   * 按值排序时用第一个 series 的值.
   */
  private fun sortRows(labels: List<String>, arr: List<ChartField>, series: BiChannel): List<String> {
    // With no sort and no timeUnit, labels keep their first-seen row order. A timeUnit alone
    // implies ascending label order, so "2024-01" sorts before "2024-02".
    val order = series.sort ?: if (series.timeUnit != null) SortOrder.LABEL_ASCENDING else return labels
    // Value sorting uses only the first series; labels missing from it compare via whatever
    // MapValueComparator does with absent keys.
    val values = arr.firstOrNull()?.values?.associate { it.key to it.value } ?: emptyMap()
    // Labels are compared as numbers only when every label parses, so "10" sorts after "9"; one
    // non-numeric label, such as "null", switches to plain string order.
    val isNumeric = labels.all { it.toDoubleOrNull() != null }
    // Both comparators are raw Java ones that compare the labels as strings.
    @Suppress("UNCHECKED_CAST")
    val labelComp = (if (isNumeric) NumericStringComparator() else Comparator.naturalOrder<String>()) as Comparator<String>
    @Suppress("UNCHECKED_CAST")
    val valueComp = MapValueComparator(values) as Comparator<String>

    return when (order) {
      SortOrder.LABEL_ASCENDING -> labels.sortedWith(labelComp)
      SortOrder.LABEL_DESCENDING -> labels.sortedWith(labelComp.reversed())
      SortOrder.VALUE_ASCENDING -> labels.sortedWith(valueComp)
      SortOrder.VALUE_DESCENDING -> labels.sortedWith(valueComp.reversed())
    }
  }
}
