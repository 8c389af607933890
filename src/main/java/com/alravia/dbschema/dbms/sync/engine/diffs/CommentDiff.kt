/*
 * Tracks a comment that differs between the two units of a pair, for many kinds of unit. Reporting
 * treats a blank comment as none, and the shown text is shortened to 80 characters. Merge copies
 * the comment across. Commit picks a comment statement from the database kind's alter helper that
 * fits the unit's kind.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.MaterializedView
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Sequence
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.View
import unnamed.MergeContext
import unnamed.ellipsize

/** The unit's comment differs between the two sides. */
class CommentDiff(pair: SyncPair) : AbstractDiff(pair) {

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.comment

    /**
     * Because blank counts as absent, a comment of only spaces reports null, so the opposite
     * side's label reads Remove Comment.
     */
    override fun reportedValue(side: SyncSide): String? = pair.getUnit(side)?.comment?.takeIf { it.isNotBlank() }

    override fun getDiffString(side: SyncSide): String = "Comment : " + ellipsize(reportedValue(side).orEmpty(), 80)

    override fun getOperationString(side: SyncSide): String =
        if (reportedValue(side.opposite()) == null) "Remove Comment" else "Set Comment"

    override fun merge(side: SyncSide, context: MergeContext?) {
        val into = pair.getUnit(side) ?: return
        val from = pair.getUnit(side.opposite()) ?: return
        // The raw comment is copied, so a blank comment on the other side is carried over as it
        // stands.
        into.comment = from.comment
    }

    /** Sets the comment of the database's object to the one on [side]. */
    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        // This may be null when the object exists only on the target side; each builder below
        // receives it as a nullable existing unit.
        val ex = pair.getUnit(side.opposite())
        val into = pair.getUnit(side) ?: return script
        val db = Dbms.get(dbId)
        // Branches are tried from top to bottom, and the first type that matches wins. Most kinds
        // check the database's support first. When that check fails, or the unit's kind is not
        // listed, the result is null.
        val statement: AlterStatement? = when (into) {
            is Table -> if (db.alterTable.supportsTableComment()) db.alterTable.buildTableCommentStatement(pair, ex as Table?, into) else null
            is Column -> if (db.alterColumn.supportsComment()) db.alterColumn.buildCommentScript(pair, ex as Column?, into) else null
            is Schema -> if (db.alterSchema.supportsSchemaComment()) db.alterSchema.commentSchema(pair, ex as Schema?, into) else null
            is Sequence -> if (db.alterSequence.supportsSequenceComment()) db.alterSequence.commentSequence(pair, ex as Sequence?, into) else null
            is MaterializedView -> if (db.alterMaterializedView.hasComment()) db.alterMaterializedView.commentScript(pair, ex as MaterializedView?, into) else null
            is View -> if (db.alterView.hasComment()) db.alterView.alterComment(pair, ex as View?, into) else null
            is Index -> db.getAlterIndex(into.type).let { if (it.hasComment()) it.commentStatement(pair, ex as Index?, into) else null }
            is ForeignKey -> if (db.alterForeignKey.hasCommentFk()) db.alterForeignKey.commentFkStatement(pair, ex as ForeignKey?, into) else null
            is Constraint -> db.alterConstraint.buildCommentStatement(pair, ex as Constraint?, into)
            else -> null
        }
        // Add skips a null or empty statement, so an unsupported comment leaves the script empty.
        script.add(statement)
        return script
    }
}
