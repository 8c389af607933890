/*
 * Bundles what one report renders: title, side totals, date, subtitle, changes, script.
 */
package unnamed

import java.time.LocalDate

class DiffReport(
    val title: String,
    val left: ObjectTotals,
    val right: ObjectTotals,
    val date: LocalDate,
    val subtitle: String,
    val changes: List<ChangeItem>,
    val script: String?
)
