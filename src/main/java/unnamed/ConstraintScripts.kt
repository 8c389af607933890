/*
 * Builds constraint DDL from the statement templates of a DbmsDef: standalone create, inline
 * create, rename, drop and comment. Each builder fills a statement with tokens for the schema,
 * table and constraint names. The AlterScript builders also wrap that statement with the def's
 * dbId. Templates are read from dbmsDef on every call. The has* checks report whether the def has
 * a create, inline-create or comment template, so callers can test them before building. Drop
 * scripts get sort order 200, create scripts 3000 and comment statements 11000.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.diffs.SimpleStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Constraint

class ConstraintScripts(def: DbmsDef) : DbmsScriptBase(def) {

    /**
     * A null template text makes the matching has* check return false.
     */
    private fun createTemplate(): String? = dbmsDef().constraintCreate.text()
    private fun createInlineTemplate(): String? = dbmsDef().constraintCreateInline.text()
    private fun renameTemplate(): String? = dbmsDef().constraintRename.text()
    private fun dropTemplate(): String? = dbmsDef().constraintDrop.text()
    private fun commentTemplate(): String? = dbmsDef().constraintComment.text()


    fun hasCreateInline(): Boolean = createInlineTemplate() != null

    fun hasCreate(): Boolean = createTemplate() != null

    fun hasComment(): Boolean = commentTemplate() != null


    /**
     * When constraint.type is null, the type token falls back to "CHECK", so an untyped constraint
     * is scripted as a check constraint. The script gets dependency weight 20 and sort order 3000.
     */
    fun buildCreateScript(pair: SyncPair, constraint: Constraint): AlterScript {
        return AlterScript(
            dbmsDef().dbId, AlterStatement(pair, createTemplate())
                .set(ScriptToken.schema, constraint.entity.schema.ref())
                .set(ScriptToken.schemaName, DbmsDef.nameOf(constraint.entity.schema))
                .set(ScriptToken.table, constraint.entity.ref())
                .set(ScriptToken._name, constraint.ref())
                .set(ScriptToken.type, constraint.type ?: "CHECK")
                .set(ScriptToken.constraintName, DbmsDef.nameOf(constraint))
                .set(ScriptToken.options, constraint.options)
                .set(ScriptToken.body, constraint.text)
        ).addDependency(constraint, 20).setSortOrder(3000)
    }

    /**
     * This takes the same tokens as buildCreateScript, but returns a bare SimpleStatement with no
     * pair, dbId, dependency or sort order, so the caller decides where it goes.
     */
    fun buildInlineCreate(constraint: Constraint): SimpleStatement =
        SimpleStatement(createInlineTemplate())
            .set(ScriptToken.schema, constraint.entity.schema.ref())
            .set(ScriptToken.schemaName, DbmsDef.nameOf(constraint.entity.schema))
            .set(ScriptToken.table, constraint.entity.ref())
            .set(ScriptToken._name, constraint.ref())
            .set(ScriptToken.type, constraint.type ?: "CHECK")
            .set(ScriptToken.constraintName, DbmsDef.nameOf(constraint))
            .set(ScriptToken.options, constraint.options)
            .set(ScriptToken.body, constraint.text)

    /**
     * The old-name tokens (constraintName, _name), schemaName and catalogName come from source.
     * The schema and table refs come from target. newName is DbmsDef.nameOf(target), while
     * newNamePlain gets the target object itself. No dependency or sort order is set.
     */
    fun buildRenameScript(pair: SyncPair, source: Constraint, target: Constraint): AlterScript =
        AlterScript(
            dbmsDef().dbId, AlterStatement(pair, renameTemplate())
                .set(ScriptToken.constraintName, DbmsDef.nameOf(source))
                .set(ScriptToken._name, source.ref())
                .set(ScriptToken.schema, target.entity.schema.ref())
                .set(ScriptToken.schemaName, DbmsDef.nameOf(source.entity.schema))
                .set(ScriptToken.catalogName, source.entity.schema.getCatalogName(pair.mapping))
                .set(ScriptToken.table, target.entity.ref())
                .set(ScriptToken.newName, DbmsDef.nameOf(target))
                .set(ScriptToken.newNamePlain, target)
        )

    /**
     * The drop script needs only the constraint's identity tokens. Its dependency weight is 10,
     * against 20 for create.
     */
    fun buildDropScript(pair: SyncPair, constraint: Constraint): AlterScript =
        AlterScript(
            dbmsDef().dbId,
            AlterStatement(pair, dropTemplate())
                .set(ScriptToken.schema, constraint.entity.schema.ref())
                .set(ScriptToken.schemaName, DbmsDef.nameOf(constraint.entity.schema))
                .set(ScriptToken.table, constraint.entity.ref())
                .set(ScriptToken._name, constraint.ref())
                .set(ScriptToken.constraintName, DbmsDef.nameOf(constraint))
        ).addDependency(constraint, 10).setSortOrder(200)

    /**
     * Every token is taken from target. schemaName here is the plain schema name, and both comment
     * tokens come from TreeUnitFilter.commentFilter. The result is a statement rather than a
     * script, so the caller wraps it.
     */
    fun buildCommentStatement(pair: SyncPair, source: Constraint?, target: Constraint): AlterStatement {
        return AlterStatement(pair, commentTemplate())
            .set(ScriptToken.schema, target.entity.schema.ref())
            .set(ScriptToken.schemaName, target.entity.schema.name)
            .set(ScriptToken.catalogName, target.entity.schema.getCatalogName(pair.mapping))
            .set(ScriptToken.table, target.entity.ref())
            .set(ScriptToken._name, target.ref())
            .set(ScriptToken.constraintName, DbmsDef.nameOf(target))
            .set(ScriptToken.comment, TreeUnitFilter.commentFilter.text(target))
            .set(ScriptToken.commentEscaped, TreeUnitFilter.commentFilter.escaped(target))
            .addDependency(target, 60)
            .setSortOrder(11000)
    }


}
