/*
 * Builds scripts that create and drop views and set their comments, filling tokens from the view
 * and its schema. Creation runs the view's own script and may add a comment statement through
 * alterComment. alterComment chooses among three templates by comparing the old and new comments.
 * In create and drop the schemaName token is the quoted schema name; alterComment sets the plain
 * name.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.View

internal class ViewAlter(def: DbmsDef) : DbmsScriptBase(def) {

    private fun dropTemplate() = def.viewDrop.script

    private fun commentTemplate() = def.viewComment.script

    private fun changeCommentTemplate() = def.viewChangeComment.script

    private fun dropCommentTemplate() = def.viewDropComment.script

    /**
     * createView checks this before it adds a comment statement.
     */
    fun hasComment(): Boolean = commentTemplate() != null

    /**
     * The view's own script is the statement text, with a terminator added.
     */
    fun createView(pair: SyncPair, view: View): AlterScript {
        val script = AlterScript(def.dbId)
        script.add(
            AlterStatement(pair, view.script, addTerminator = true)
                .set(ScriptToken._name, DbmsDef.quotedName(view))
                .set(ScriptToken.viewName, DbmsDef.quotedName(view))
                .set(ScriptToken.plainName, view.name)
                .set(ScriptToken.database, view.schema.name)
                .set(ScriptToken.view, view.ref())
                .set(ScriptToken.fullName, view.ref())
                .set(ScriptToken.nameWithSchemaName, view.ref())
                .set(ScriptToken.schema, view.schema.ref())
                .set(ScriptToken.schemaName, DbmsDef.quotedName(view.schema))
        )
        if (view.comment != null && hasComment()) {
            // A null old view makes alterComment use the plain comment template.
            script.add(alterComment(pair, null, view))
        }
        // Creates get sort order 8000, drops 300 and comment statements 11000.
        return script.addDependency(view, 20).setSortOrder(8000)
    }

    fun dropView(pair: SyncPair, view: View): AlterScript {
        return AlterScript(
            def.dbId,
            AlterStatement(pair, dropTemplate())
                .set(ScriptToken.view, view.ref())
                .set(ScriptToken.fullName, view.ref())
                .set(ScriptToken.nameWithSchemaName, view.ref())
                .set(ScriptToken.schemaName, DbmsDef.quotedName(view.schema))
                .set(ScriptToken._name, DbmsDef.quotedName(view))
                .set(ScriptToken.viewName, DbmsDef.quotedName(view))
        ).addDependency(view, 10).setSortOrder(300)
    }

    fun alterComment(pair: SyncPair, view: View?, view1: View): AlterStatement {
        var t = commentTemplate()
        // When the old view has no comment, or there is no old view, the add template is used.
        // When the old comment exists, the change template is used if the new view has a comment,
        // and the drop template if it does not.
        if (view?.comment != null) t = if (view1.comment != null) changeCommentTemplate() else dropCommentTemplate()

        return AlterStatement(pair, t)
            .set(ScriptToken.schema, view1.schema.ref())
            .set(ScriptToken.schemaName, view1.schema.name)
            .set(ScriptToken.catalogName, view1.schema.getCatalogName(pair.mapping))
            .set(ScriptToken._name, DbmsDef.quotedName(view1))
            .set(ScriptToken.viewName, DbmsDef.quotedName(view1))
            .set(ScriptToken.view, view1.ref())
            .set(ScriptToken.fullName, view1.ref())
            .set(ScriptToken.nameWithSchemaName, view1.ref())
            .set(ScriptToken.comment, TreeUnitFilter.commentFilter.text(view1))
            .set(ScriptToken.commentEscaped, TreeUnitFilter.commentFilter.escaped(view1))
            .addDependency(view1, 60)
            .setSortOrder(11000)
    }
}
