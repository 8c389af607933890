/*
 * Rejects sync diffs that show no real change: dialect-equivalent column types, database-assigned
 * serial defaults and sequences, matching date-time or cast-only defaults, contained constraint
 * conditions and foreign key comments.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnDataTypeDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnDefaultValueDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.CommentDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.SequenceExistsDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.TableConstraintDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Sequence

class ColumnTypeAndSequenceFilter(
    private val dialect: AwsDbmsBase,
) : SyncFilter {

    override fun rejectDiff(diff: AbstractDiff): Boolean {
        if (diff is ColumnDataTypeDiff) {
            val leftCol  = diff.getColumn(SyncSide.left)
            val rightCol = diff.getColumn(SyncSide.right)
            // Equivalence is tested in both directions. A type diff that is not equivalent goes on
            // to the checks below.
            if (dialect.isEquivalentDataType(leftCol, rightCol) || dialect.isEquivalentDataType(rightCol, leftCol)) {
                return true
            }
        }
        // A sequence present only on the right is rejected when a left-schema column type ends
        // with serial, in any case, and table_column_seq matches its name ignoring case, e.g.
        // orders.id bigserial and orders_id_seq.
        return if (diff is ColumnDefaultValueDiff) {
            // A missing column on either side keeps the diff.
            val left  = diff.pair.getUnit(SyncSide.left) as Column?
            val right = diff.pair.getUnit(SyncSide.right) as Column?
            if (left == null || right == null) false
            else {
                // The serial type names must match exactly in lower case. The right default, e.g.
                // nextval('orders_id_seq'::regclass), is checked case-insensitively.
                if ((left.dataType.name == "serial" || left.dataType.name == "bigserial" || left.dataType.name == "smallserial")
                    && left.defaultValue == null
                    && right.defaultValue != null
                ) {
                    if (right.defaultValue!!.lowercase().startsWith("nextval")) return true
                    if (right.defaultValue!!.lowercase().startsWith("generated")) return true
                }

                val dateTimeDefaults = listOf("now()", "current_timestamp", "current_time", "NOW()", "CURRENT_TIMESTAMP", "CURRENT_TIME")
                // The two defaults need not match each other, so now() against CURRENT_TIMESTAMP
                // is rejected. Now() or a null default is not in the list.
                if (dateTimeDefaults.contains((diff.pair.left!! as Column).defaultValue) && dateTimeDefaults.contains((diff.pair.right!! as Column).defaultValue)) {
                    return true
                }

                val leftVal  = (diff.pair.left as Column).defaultValue.stripSuffix("::character varying")
                val rightVal = (diff.pair.right!! as Column).defaultValue.stripSuffix("::character varying")
                // Two null defaults keep the diff.
                leftVal != null && leftVal == rightVal
            }
        } else if (diff is SequenceExistsDiff
            && diff.pair.left == null
            && diff.pair.leftParent != null
            && diff.pair.right != null
        ) {
            (diff.pair.leftParent as Schema).getTables().any { table ->
                table.getColumns().any { col ->
                    col.dataType.name.lowercase().endsWith("serial")
                    && (table.getName() + "_" + col.getName() + "_seq").equals((diff.pair.right as Sequence).getName(), true)
                }
            }
        } else if (diff is TableConstraintDiff) {
            // Any other diff type is rejected only when it is a comment diff whose right unit is a
            // ForeignKey.
            diff.leftUnitConditionTextIsInsideRightUnitConditionText()
        } else {
            (diff is CommentDiff && diff.pair.right is ForeignKey)
        }
    }

}
