package unnamed

import javafx.scene.Node

/**
 * Builds and installs the tooltip text of a chart section: the values of the fields shown in
 * tooltips, grouped by key.
 */
internal class ChartTooltip(private val styles: List<ChartFieldStyle>, private val title: String) {
    /**
     * Only fields marked for tooltips count; each key maps to its (field name, value) pairs in
     * field order.
     */
    private val valuesByKey = styles.filter { it.definition.field.inTooltip }.flatMap { s ->
        s.definition.values.map { it.key to ((s.definition.name to it.value)) }
    }.groupBy({ it.first }, { it.second })

    /**
     * Tooltip of one section; [key] is either a Double value of [style]'s field or a key whose field
     * values are listed.
     */
    fun showTooltip(
        node: javafx.scene.Node,
        style: ChartFieldStyle,
        key: Any,
        amount: Double,
    ) {
        // A Double key shows only this style's amount; any other key lists every tooltip field
        // value for that key.
        val entries = if (key is Double) listOf(style.definition.name to amount) else valuesByKey[key] ?: emptyList()
        // For a Double key, the amount is dropped when the style's field is not shown in tooltips.
        val list = if (key is Double) entries.filter { style.definition.field.inTooltip } else entries
        // With nothing to show, no tooltip is installed.
        if (list.isEmpty()) return
        val headline = if (key is Double) ChartFactory.formatNumber(key) else key.toString()
        val message = buildString {
            append(title).append(": ").append(headline)
            list.forEach { (name, value) -> append("\n").append(name).append(": ").append(ChartFactory.formatNumber(value)) }
        }
        ChartFactory.installTooltip(node, message)
    }
}
