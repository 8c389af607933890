/*
 * Builds scripts that create, comment and drop sequences from DbmsDef templates. createSequence
 * calls commentSequence when the new sequence has a comment and the DBMS defines a comment
 * template. The comment statement then lands in the same script as the create statement, after it.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Sequence

class SequenceAlterBuilder(def: DbmsDef) : DbmsScriptBase(def) {

    private fun createSequenceSql(): String? = def.sequenceCreate.sql
    private fun dropSequenceSql(): String? = def.sequenceDrop.sql
    private fun commentSequenceSql(): String? = def.sequenceComment.sql
    private fun changeSequenceCommentSql(): String? = def.sequenceChangeComment.sql
    private fun dropSequenceCommentSql(): String? = def.sequenceDropComment.sql

    fun supportsSequenceComment(): Boolean = commentSequenceSql() != null

    fun createSequence(pair: SyncPair, sequence: Sequence): AlterScript {
        val alterScript = AlterScript(def.dbId)
        alterScript.add(
            AlterStatement(pair, createSequenceSql())
                .set(ScriptToken.schema, DbmsDef.unitName(sequence.schema))
                .set(ScriptToken.sequenceName, DbmsDef.unitName(sequence))
                .set(ScriptToken.sequence, sequence.ref())
                .set(ScriptToken.options, sequence.options)
        )
        // Passing null as the old sequence makes commentSequence pick the plain comment template
        // rather than the change or drop template.
        if (sequence.comment != null && supportsSequenceComment()) {
            alterScript.add(commentSequence(pair, null, sequence))
        }
        return alterScript.addDependency(sequence, 20).setSortOrder(800)
    }

    fun commentSequence(pair: SyncPair, oSequence: Sequence?, nSequence: Sequence): AlterStatement {
        var sql: String? = commentSequenceSql()
        // An old comment switches the template: the change template is used if the new sequence
        // keeps a comment, and the drop template if its comment is now null.
        if (oSequence?.comment != null) {
            sql = if (nSequence.comment != null) changeSequenceCommentSql() else dropSequenceCommentSql()
        }
        return AlterStatement(pair, sql)
            .set(ScriptToken.schemaName, nSequence.schema.name)
            .set(ScriptToken.catalogName, nSequence.schema.getCatalogName(pair.getMapping()))
            .set(ScriptToken.schema, nSequence.schema.ref())
            .set(ScriptToken.sequence, nSequence.ref())
            .set(ScriptToken.sequenceName, nSequence.name)
            .set(ScriptToken.comment, TreeUnitFilter.commentFilter.text(nSequence))
            .set(ScriptToken.commentEscaped, TreeUnitFilter.commentFilter.escaped(nSequence))
            .addDependency(nSequence, 60).setSortOrder(11000)
    }

    /**
     * Sort order 12000 is the highest value used in these builders, above the 11000 used for
     * comments. Dependency weight 10 matches the value used by dropSchema.
     */
    fun dropSequence(pair: SyncPair, sequence: Sequence): AlterScript {
        return AlterScript(
            def.dbId, AlterStatement(pair, dropSequenceSql())
                .set(ScriptToken.sequenceName, DbmsDef.unitName(sequence))
                .set(ScriptToken.sequence, sequence.ref())
        )
            .addDependency(sequence, 10).setSortOrder(12000)
    }
}
