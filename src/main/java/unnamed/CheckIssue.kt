/*
 * Records one finding of a rule on a unit, deriving the unit's table and, when the source is a
 * CheckRule, that rule.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit

class CheckIssue(val source: SimpleRule, val unit: AbstractUnit, val severity: Severity, val message: String, val detail: String) {
    val table: AbstractTable? = TableUnits.tableOf(unit)
    val rule: CheckRule? = source as? CheckRule
}
