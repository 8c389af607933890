/*
 * Generates create, drop and comment scripts for a materialized view. createScript first renders
 * the view's own script text, then asks the definition's per-type index builders for create
 * statements for each non-virtual key or index. Those statements are sorted among themselves
 * before being appended. A comment statement follows when the view has a comment and a comment
 * template exists. The finished create script depends on the view at priority 20 and sorts at
 * 8000; the drop script uses 300 and the comment statement 11000.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.MaterializedView

class MaterializedViewAlterBuilder(def: DbmsDef)  : DbmsScriptBase(def) {

    private fun dropSql(): String? = def().materializedViewDrop.text()

    private fun commentSql() = def().materializedViewComment.text()

    fun hasComment() = commentSql() != null

    fun createScript(pair: SyncPair, view: MaterializedView): AlterScript{
        val script = AlterScript(def().dbId)
        // The view's stored script is used as the template itself, so these tokens are filled only
        // where that text contains them.
        script.add(
                AlterStatement(pair, view.script, false, true)
                    .set(ScriptToken._name,DbmsDef.quotedName(view))
                    .set(ScriptToken.fullName,view.ref())
                    .set(ScriptToken.nameWithSchemaName,view.ref())
                    .set(ScriptToken.materializedView,view.ref())
                    .set(ScriptToken.schema,view.schema.ref())
            )
        val indexScript = AlterScript(script.dbId)
        view.indexes.forEach { index ->
            if (!index.isVirtual) {
                // Only primary keys, unique keys, unique indexes and NORMAL indexes are created
                // here; every other index type is skipped.
                when (index.type) {
                    IndexType.PRIMARY_KEY-> indexScript.addAll(def().alterPrimaryKey.createScript(pair,index))
                    IndexType.UNIQUE_KEY-> indexScript.addAll(def().alterUniqueKey.createScript(pair,index))
                    IndexType.UNIQUE_INDEX-> indexScript.addAll(def().alterUniqueIndex.createScript(pair,index))
                    IndexType.NORMAL -> indexScript.addAll(def().alterNormalIndex.createScript(pair,index))
                    else -> {}
                }
            }
        }
        // Sorting uses the sort orders the index builders assigned, so for example a clustered
        // index at 4000 comes ahead of a normal index at 5000 before the group joins the view
        // script.
        indexScript.sort()
        indexScript.resetSortOrder()
        script.addAll(indexScript)
        // The comment is added only when the view has one and the definition provides a comment
        // template.
        if ( view.comment!=null && def().alterMaterializedView.hasComment() ){
            script.add(def().alterMaterializedView.commentScript(pair,null,view))
        }
        return script
            .addDependency(view, 20)
            .setSortOrder(8000)
    }

    /**
     * Depends on the view at priority 10 with sort order 300.
     */
    fun dropScript(pair: SyncPair, view: MaterializedView)
    = AlterScript(def().dbId,
            AlterStatement(pair, dropSql())
                .set(ScriptToken._name,DbmsDef.quotedName(view))
                .set(ScriptToken.fullName,view.ref())
                .set(ScriptToken.nameWithSchemaName,view.ref())
                .set(ScriptToken.materializedView,view.ref())
        ).addDependency(view, 10).setSortOrder(300)

    /**
     * Sorts at 11000 and depends on the view at priority 60, so it comes after the create script
     * at 8000.
     */
    fun commentScript(pair: SyncPair, oldView: MaterializedView?, newView: MaterializedView)
    =  AlterStatement(pair, commentSql())
        .set(ScriptToken._name,DbmsDef.quotedName(newView))
        .set(ScriptToken.fullName,newView.ref())
        .set(ScriptToken.nameWithSchemaName,newView.ref())
        .set(ScriptToken.materializedView,newView.ref())
        .set(ScriptToken.schemaName,newView.schema.name)
        .set(ScriptToken.catalogName,newView.schema.getCatalogName(pair.mapping))
        .set(ScriptToken.comment, TreeUnitFilter.instance.comment(newView))
        .set(ScriptToken.commentEscaped, TreeUnitFilter.instance.commentEscaped(newView))
        .addDependency(newView, 60)
        .setSortOrder(11000)
}
