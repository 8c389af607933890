/*
 * Looks up display strings in a PropertyBundle bound to this object, adding ".text" to every key
 * and passing arguments on. The other functions build keys from enum names, either bare or with a
 * "total." or "property." prefix.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.dbms.sync.report.TotalKind

object ReportLabels {
    private val bundle = PropertyBundle(ReportLabels::class)

    fun formatText(key: String, vararg args: String): String {
        return bundle.getString("$key.text", *args)
    }

    fun changeKindText(kind: ChangeKind): String {
        return formatText(kind.name)
    }

    fun totalKindText(kind: TotalKind): String {
        return formatText("total." + kind.name)
    }

    fun propertyText(item: ChangeItem): String {
        val label = formatText("property." + item.property.name)
        // A null detail leaves only the label; otherwise the detail follows the label after a
        // space.
        return listOfNotNull(label, item.detail).joinToString(" ")
    }

    fun totalText(row: TotalsRow): String {
        // Rows with a total kind use its label; other rows show their symbolic name.
        return row.kind?.let { totalKindText(it) } ?: row.label ?: ""
    }
}
