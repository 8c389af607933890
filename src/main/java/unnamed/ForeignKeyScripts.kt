/*
 * Builds DBMS-specific SQL for creating, inlining, renaming, commenting and dropping foreign keys
 * by filling DbmsDef templates with ScriptToken values read from a ForeignKey and its source and
 * target tables. A null template text means the DBMS has no such template, which the has* checks
 * report. Column lists pass through identifierList, which can add a PERIOD clause for temporal
 * keys, and action tokens come from the delete and update mappings.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.diffs.SimpleStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.Table

class ForeignKeyScripts(def:DbmsDef) : DbmsScriptBase(def) {

    /**
     * Each private getter below returns the definition's template text as is, null included; the
     * public has* checks treat null as the template being absent.
     */
    private fun createInlineFkSql(): String? {
        return def.fkCreateInline.text
    }

    private fun renameFkSql(): String? {
        return def.fkRename.text
    }

    private fun commentFkSql(): String? {
        return def.fkComment.text
    }

    private fun changeCommentFkSql(): String? {
        return def.fkChangeComment.text
    }

    private fun dropCommentFkSql(): String? {
        return def.fkDropComment.text
    }

    private fun dropFkSql(): String? {
        return def.fkDrop.text
    }


    private fun deleteCascadeSql(): String? {
        return def.fkDeleteCascade.text
    }

    private fun deleteRestrictSql(): String? {
        return def.fkDeleteRestrict.text
    }

    private fun deleteSetNullSql(): String? {
        return def.fkDeleteSetNull.text
    }

    private fun deleteNoActionSql(): String? {
        return def.fkDeleteNoAction.text
    }

    private fun updateCascadeSql(): String? {
        return def.fkUpdateCascade.text
    }

    private fun updateRestrictSql(): String? {
        return def.fkUpdateRestrict.text
    }

    private fun updateSetNullSql(): String? {
        return def.fkUpdateSetNull.text
    }

    private fun updateNoActionSql(): String? {
        return def.fkUpdateNoAction.text
    }

    private fun createFkSql(): String? {
        return def.fkCreate.text
    }

    fun hasInlineFk(): Boolean {
        return createInlineFkSql() != null
    }

    fun hasRenameFk(): Boolean {
        return renameFkSql() != null
    }

    fun hasCommentFk(): Boolean {
        return commentFkSql() != null
    }

    /**
     * Maps an action to its ON DELETE template; any action other than the four listed yields null,
     * so the deleteAction token is then set to null.
     */
    fun deleteActionSql(action: ForeignKeyAction) = when (action) {
        ForeignKeyAction.cascade -> deleteCascadeSql()
        ForeignKeyAction.restrict -> deleteRestrictSql()
        ForeignKeyAction.setNull -> deleteSetNullSql()
        ForeignKeyAction.noAction -> deleteNoActionSql()
        else -> null
    }

    /**
     * Same mapping as deleteActionSql but for the update templates, giving null for unlisted
     * actions and for actions whose template is absent.
     */
    fun updateActionSql(action: ForeignKeyAction) = when (action) {
        ForeignKeyAction.cascade -> updateCascadeSql()
        ForeignKeyAction.restrict -> updateRestrictSql()
        ForeignKeyAction.setNull -> updateSetNullSql()
        ForeignKeyAction.noAction -> updateNoActionSql()
        else -> null
    }

    /**
     * Wraps one create statement in a script for this DBMS id; source and target column lists both
     * go through identifierList, so a temporal key gets its PERIOD clause on each side.
     */
    fun createFkScript(syncPair: SyncPair, fk: ForeignKey): AlterScript {
        val sql = AlterScript(def.getDbId())
        sql.add(
            AlterStatement(
                syncPair, createFkSql()
            ).set(ScriptToken.table, fk.entity.ref()).set(ScriptToken.schemaName, DbmsDef.unitName(fk.entity.schema))
                .set(ScriptToken.targetTable, fk.targetEntity.ref())
                .set(ScriptToken._name, DbmsDef.unitName(fk))
                .set(ScriptToken.columns, identifierList(fk, fk.sourceAttributes))
                .set(ScriptToken.targetColumns, identifierList(fk, fk.targetAttributes))
                .set(ScriptToken.deleteAction, deleteActionSql(fk.deleteAction))
                .set(ScriptToken.updateAction, updateActionSql(fk.updateAction))
                .set(ScriptToken.unit, fk)
                .set(ScriptToken.options, fk.options).set(ScriptToken.syncPair, syncPair)
        )
        // Dependency weight 20 and sort order 6000 place this script relative to the drop (10,
        // 100) and comment (50, 11000) statements built in this class.
        sql.addDependency(fk, 20).setSortOrder(6000)
        return sql
    }

    /**
     * Unlike createFkScript, this yields a bare statement with no sync pair, unit token,
     * dependency or sort order, carrying only the key's text values.
     */
    fun createInlineFkStatement(fk: ForeignKey): SimpleStatement {
        return SimpleStatement(
            createInlineFkSql()
        ).set(ScriptToken.table, fk.entity.ref()).set(ScriptToken.targetTable, fk.targetEntity.ref())
            .set(ScriptToken.schemaName, DbmsDef.unitName(fk.entity.schema)).set(ScriptToken._name, DbmsDef.unitName(fk))
            .set(ScriptToken.columns, identifierList(fk, fk.sourceAttributes))
            .set(ScriptToken.targetColumns, identifierList(fk, fk.targetAttributes))
            .set(ScriptToken.deleteAction, deleteActionSql(fk.deleteAction))
            .set(ScriptToken.updateAction, updateActionSql(fk.updateAction))
            .set(ScriptToken.options, fk.options)
    }

    /**
     * Only the current name, schema, catalog and source table come from existingFk; the new name,
     * target table, columns and actions come from entityFk, so the template can restate the whole
     * key under its new name.
     */
    fun renameFkScript(syncPair: SyncPair, existingFk: ForeignKey, entityFk: ForeignKey): AlterScript {
        return AlterScript(def.getDbId(),
            AlterStatement(
                syncPair, renameFkSql()
            )
                .set(ScriptToken.schemaName, DbmsDef.unitName(existingFk.entity.schema))
                .set(ScriptToken.catalogName, existingFk.entity.schema.getCatalogName(syncPair.mapping))
                .set(ScriptToken.table, existingFk.entity.ref()).set(ScriptToken.targetTable, entityFk.targetEntity.ref())
                .set(ScriptToken._name, DbmsDef.unitName(existingFk)).set(ScriptToken.newName, DbmsDef.unitName(entityFk))
                .set(ScriptToken.newNamePlain, entityFk)
                .set(ScriptToken.columns, identifierList(entityFk, entityFk.sourceAttributes))
                .set(ScriptToken.targetColumns, identifierList(entityFk, entityFk.targetAttributes))
                .set(ScriptToken.deleteAction, deleteActionSql(entityFk.deleteAction))
                .set(ScriptToken.updateAction, updateActionSql(entityFk.updateAction))
                .set(ScriptToken.options, entityFk.options)
        )
    }

    /**
     * When the definition enables PERIOD on temporal keys and the key qualifies, the last column
     * is split off: columns a, b, p become list(a, b) + ", PERIOD " + list(p). The size check
     * keeps the leading list from being empty.
     */
    private fun identifierList(fk: ForeignKey, cols: List<Column>): String {
        if (def.fkPeriodOnTemporalKey.isEnabled() && cols.size >= 2 && isTemporalPeriodKey(fk)) {
            return def.identifierCommaList(cols.dropLast(1)) + ", PERIOD " + def.identifierCommaList(cols.takeLast(1))
        }
        return def.identifierCommaList(cols)
    }

    /**
     * True only when the target is a Table, getPkOrUniqueIndexContaining finds an index for the
     * target columns, and that index's options for the last target column contain WITHOUT OVERLAPS
     * in any letter case; a missing table, column, index or option text gives false.
     */
    private fun isTemporalPeriodKey(fk: ForeignKey): Boolean {
        val targetTable = fk.targetEntity as? Table ?: return false
        val periodColumn = fk.targetAttributes.lastOrNull() ?: return false
        val index = targetTable.getPkOrUniqueIndexContaining(fk.targetAttributes, true) ?: return false
        val periodOptions = index.getColumnOptions(periodColumn)
        return periodOptions?.contains("WITHOUT OVERLAPS", ignoreCase = true) == true
    }


    /**
     * Picks the template from the old comment: with no existing key or no old comment it adds one;
     * with an old comment it changes it if entityFk still has a comment and drops it otherwise.
     */
    fun commentFkStatement(syncPair: SyncPair, existingFk: ForeignKey?, entityFk: ForeignKey): AlterStatement {
        var sql = commentFkSql()
        if (existingFk?.comment != null) {
            sql = if (entityFk.comment != null) changeCommentFkSql() else dropCommentFkSql()
        }
        return AlterStatement(
            syncPair, sql
        ).set(ScriptToken.schema, entityFk.entity.schema.ref())
            .set(ScriptToken.schemaName, DbmsDef.unitName(entityFk.entity.schema))
            .set(ScriptToken.catalogName, entityFk.entity.schema.getCatalogName(syncPair.mapping))
            .set(ScriptToken.table, entityFk.entity.ref()).set(ScriptToken.tableName, entityFk.entity.name)
            .set(ScriptToken._name, entityFk.name)
            .set(ScriptToken.comment, TreeUnitFilter.commentFilter.text(entityFk))
            .set(ScriptToken.commentEscaped, TreeUnitFilter.commentFilter.escaped(entityFk))
            .addDependency(
                entityFk,
                50
            ).setSortOrder(11000)
    }

    fun dropFkScript(syncPair: SyncPair, foreignKeyModel: ForeignKey): AlterScript {
        val script = AlterScript(
            def.getDbId(),
            AlterStatement(
                syncPair,
                dropFkSql()
            )
                .set(ScriptToken.schemaName, DbmsDef.unitName(foreignKeyModel.entity.schema))
                .set(ScriptToken.table, foreignKeyModel.entity.ref())
                .set(ScriptToken._name, DbmsDef.unitName(foreignKeyModel))
                .set(ScriptToken.columns, def.identifierCommaList(foreignKeyModel.sourceAttributes))
                .set(ScriptToken.unit, foreignKeyModel)
                .set(ScriptToken.syncPair, syncPair)
        )
        // Weight 10 and sort order 100 are the lowest values used in this class.
        script.addDependency(
            foreignKeyModel,
            10
        ).setSortOrder(100)
        return script
    }


    /**
     * Each has* check is true only when its template text is non-null.
     */
    fun hasDeleteCascade() = deleteCascadeSql() != null

    fun hasDeleteRestrict() = deleteRestrictSql() != null

    fun hasDeleteSetNull() = deleteSetNullSql() != null

    fun hasUpdateCascade() = updateCascadeSql() != null

    fun hasUpdateRestrict() = updateRestrictSql() != null

    fun hasUpdateSetNull() = updateSetNullSql() != null

}
