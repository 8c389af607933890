/*
 * Warns when a table has three or more columns that share a base name followed by a number, such
 * as phone1, phone_2 and Phone 3.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

internal object RepeatingGroupRule : CheckRule(key = "repeating-group", targetClass = Table::class.java) {

    /**
     * The lazy group and the optional separator strip one trailing run of digits, so addr_12 gives
     * addr, while 12 alone gives a blank base that extractBaseName rejects.
     */
    private val NUMBERED_NAME_REGEX = Regex("(.*?)[_\\- ]?\\d+")

    override fun checkProject(project: Project): Severity = Severity.WARNING

    override fun checkUnit(unit: AbstractUnit): String? {
        val table = unit as? Table ?: return null
        // Keys are lowercased, so case is ignored, and the linked map keeps groups in order of
        // first appearance.
        val groups = linkedMapOf<String, MutableList<Column>>()
        for (column in table.columns) {
            val baseName = extractBaseName(column.getName()) ?: continue
            groups.getOrPut(baseName.lowercase()) { mutableListOf() }.add(column)
        }
        // Each group of at least three columns is reported, joined as "a1, a2, a3; b1, b2, b3".
        val repeatingGroups = groups.values.filter { it.size >= 3 }
        if (repeatingGroups.isEmpty()) return null
        val groupDescriptions = repeatingGroups.joinToString("; ") { joinColumnNames(it) }
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text",
            table.getName(),
            groupDescriptions,
            TableUnits.tableAliasLower(table)
        )
    }

    private fun extractBaseName(name: String): String? {
        val match = NUMBERED_NAME_REGEX.matchEntire(name) ?: return null
        val base = match.groupValues[1]
        return base.ifBlank { null }
    }

    private fun columnName(column: Column): String = column.getName()

    private fun joinColumnNames(columns: List<Column>): String = columns.joinToString(", ") { columnName(it) }
}
