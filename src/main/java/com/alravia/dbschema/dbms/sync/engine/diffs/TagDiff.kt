/*
 * Compares and syncs one named comment tag between the two units of a sync pair. reportedValue
 * feeds the comparison, merge copies the opposite side's tag into this side's model, and
 * commitInto asks the DBMS's table or column alter builders for the statement.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Table
import unnamed.MergeContext
import unnamed.TreeUnitFilter
import unnamed.ellipsize

class TagDiff(pair: SyncPair, val tagName: String) : AbstractDiff(pair) {

    /**
     * When true, commitInto adds no statements for this tag. It defaults to false.
     */
    var tagDoneByOtherDiff: Boolean = false

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.tag

    override fun getReportedPropertyDetail(): String = tagName

    /**
     * A missing unit, a missing tag map, an absent key and a blank value all report null, so a tag
     * holding "  " on one side and no entry on the other both yield null.
     */
    override fun reportedValue(side: SyncSide): String? {
        val unit = pair.getUnit(side) ?: return null
        val tags = unit.commentTags ?: return null
        val tagValue = tags[tagName] ?: return null
        return if (tagValue.isBlank()) null else tagValue
    }

    override fun getDiffString(side: SyncSide): String {
        val unit = pair.getUnit(side)!!
        val valueNew = unit.commentTags[tagName]
        return if (valueNew == null || valueNew.isBlank()) "Tag $tagName : "
        else "Tag $tagName : ${ellipsize(valueNew, 80)}"
    }

    override fun getOperationString(side: SyncSide): String {
        val unit = pair.getUnit(side)!!
        val valueNew = unit.commentTags[tagName]
        val unitOld = pair.getUnit(side.opposite())!!
        val valueOld = unitOld.commentTags[tagName]
        // The label is picked by testing this side's value first and the opposite side's only
        // second. Both units must exist, or the !! throws.
        return if (valueNew == null || valueNew.isBlank()) "Set Tag"
        else if (valueOld == null || valueOld.isBlank()) "Remove Tag"
        else "Change Tag"
    }

    override fun merge(side: SyncSide, mergeContext: MergeContext?) {
        val opposite = pair.getUnit(side.opposite())
        val unit = pair.getUnit(side)!!
        // The opposite value is written as it stands, including null when the tag is absent there.
        unit.setCommentTag(tagName, opposite!!.commentTags[tagName])
    }

    override fun commitInto(dbmsId: String, side: SyncSide, isDestructiveAllowed: Boolean): AlterScript {
        val opposite = pair.getUnit(side.opposite())
        val unit = pair.getUnit(side)
        val alterScript = AlterScript(dbmsId)
        val dbms = Dbms.get(dbmsId)
        // The opposite unit is the source passed to the builders and this side's unit the target.
        // A Table or Column source needs a unit of the same kind on this side, or the cast throws.
        // A DBMS without tag support yields an empty script.
        if (!tagDoneByOtherDiff && !TreeUnitFilter.isExcluded(opposite)) {
            if (opposite is Table && dbms.alterTable.supportsTableTag()) {
                alterScript.add(dbms.alterTable.buildTableTagStatement(pair, opposite, unit as Table, tagName))
            }
            if (opposite is Column && dbms.alterColumn.supportsTag()) {
                alterScript.add(dbms.alterColumn.buildTagScript(pair, opposite, unit as Column, tagName))
            }
        }
        return alterScript
    }
}
