/*
 * Reads and writes a comma-separated "checks" comment tag that turns rule checks off for a model
 * unit, comparing entries without regard to case. An "off" entry matches every rule. hasCheck
 * looks at the unit's own tag first and then at the tag of the table that owns it. setCheck with a
 * null rule writes "off". Otherwise it appends the rule id unless that id is already there or the
 * tag already holds "off".
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

object CheckTags {

    fun hasCheck(check: CheckRule, unit: AbstractUnit): Boolean {
        if (matchesCheck(unit.commentTags["checks"], check)) return true
        val table = TableUnits.tableOf(unit)
        // The `table !== unit` test stops a table from checking its own tag a second time; units
        // with no owning table answer only from their own tag.
        return table != null && table !== unit && matchesCheck(table.commentTags["checks"], check)
    }

    fun setCheck(unit: AbstractUnit, check: CheckRule?) {
        if (check == null) {
            unit.setCommentTag("checks", "off")
            return
        }
        val current = parseChecks(unit.commentTags["checks"])
        if (current.any { it.equals("off", true) }) {
            unit.setCommentTag("checks", "off")
            return
        }
        if (current.any { it.equals(check.ruleId, true) }) return
        val updated = current + check.ruleId
        unit.setCommentTag("checks", updated.joinToString(","))
    }

    private fun matchesCheck(rawTags: String?, check: CheckRule): Boolean =
        parseChecks(rawTags).any { it.equals("off", true) || it.equals(check.ruleId, true) }

    private fun parseChecks(rawTags: String?): List<String> =
        rawTags?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
}
