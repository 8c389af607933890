/*
 * Builds the statements that create, rename, drop and comment schemas, filling SQL templates from
 * the DbmsDef. The supports methods only report whether the matching template is non-null.
 * createSchema places the project's optional pre-script and post-script around the create
 * statement, all in one script. Comment statements choose among three templates depending on
 * whether the old and new schemas carry comments.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Schema

class SchemaAlterBuilder(def: DbmsDef) : DbmsScriptBase(def) {

    private fun createSchemaSql(): String? = def.schemaCreate.sql
    private fun renameSchemaSql(): String? = def.schemaRename.sql
    private fun dropSchemaSql(): String? = def.schemaDrop.sql
    private fun commentSchemaSql(): String? = def.schemaComment.sql
    private fun changeSchemaCommentSql(): String? = def.schemaChangeComment.sql
    private fun dropSchemaCommentSql(): String? = def.schemaDropComment.sql

    fun supportsCreateSchema(): Boolean = createSchemaSql() != null

    fun supportsRenameSchema(): Boolean = renameSchemaSql() != null

    fun supportsSchemaComment(): Boolean = commentSchemaSql() != null

    fun createSchema(pair: SyncPair, oSchema: Schema): AlterScript {
        val res = AlterScript(def.dbId)
        // Pre-scripts and post-scripts are marked untrusted whenever the project's isCodeTrusted
        // is false.
        if (oSchema.preScript != null) {
            res.add(
                AlterStatement(
                    pair, oSchema.preScript, untrusted = !oSchema.project.isCodeTrusted
                )
                    .set(ScriptToken.schema, oSchema.ref()))
        }
        // The create statement always comes after the optional pre-script and before the optional
        // post-script. Because the statements are added in this order, the pre-script is placed
        // first.
        res.add(
            AlterStatement(pair, createSchemaSql() )
                .set(ScriptToken.schemaName, DbmsDef.unitName(oSchema))
                .set(ScriptToken.catalogName, oSchema.getCatalogName(pair.getMapping()))
                .set(ScriptToken.schema, oSchema.ref() )
                .set(ScriptToken.specification, oSchema.specificationOptions)
                .set(ScriptToken.options, oSchema.options)
                .set(ScriptToken.unit, oSchema))
        if (oSchema.postScript != null) {
            res.add(
                AlterStatement(
                    pair, oSchema.postScript, untrusted = !oSchema.project.isCodeTrusted
                )
                    .set(ScriptToken.schema, oSchema.ref()))
        }
        // Dependency weight 20 and sort order 700 apply to the whole script, including the
        // pre-script and post-script.
        return res.addDependency(oSchema, 20).setSortOrder(700)
    }

    fun renameSchema(pair: SyncPair, oSchema: Schema, nSchema: Schema): AlterScript =
        AlterScript(
            def.dbId, AlterStatement(pair, renameSchemaSql())
            .set(ScriptToken.schemaName, DbmsDef.unitName(oSchema))
            .set(ScriptToken.catalogName, oSchema.getCatalogName(pair.getMapping()))
            .set(ScriptToken.schema, oSchema.ref())
            .set(ScriptToken.newName, nSchema.ref())
            .set(ScriptToken.newNamePlain, nSchema))

    fun dropSchema(pair: SyncPair, oSchema: Schema): AlterScript {
        // When the schema being dropped is the pair's left side, its catalog name is resolved
        // through the pair's mapping. Otherwise the schema's own stored catalog name is used.
        val catalogName = if (oSchema === pair.left) oSchema.getCatalogName(pair.getMapping()) else oSchema.catalogName
        return AlterScript(
            def.dbId,
            AlterStatement(pair, dropSchemaSql())
                .set(ScriptToken.schemaName, DbmsDef.unitName(oSchema))
                .set(ScriptToken.catalogName, catalogName)
                .set(ScriptToken.schema, oSchema.ref())
        )
            .addDependency(oSchema, 10).setSortOrder(400)
    }

    fun commentSchema(pair: SyncPair, oSchema: Schema?, nSchema: Schema): AlterStatement {
        var sql = commentSchemaSql()
        // With no old schema, or an old schema without a comment, the plain comment template is
        // used. When the old schema had a comment, the change template is used if the new one
        // still has a comment, and the drop template if it does not.
        if (oSchema?.comment != null) sql = if (nSchema.comment != null) changeSchemaCommentSql() else dropSchemaCommentSql()
        return AlterStatement(pair, sql)
            .set(ScriptToken.schema, nSchema.schema.ref())
            .set(ScriptToken.schemaName, nSchema.schema.name)
            .set(ScriptToken.catalogName, nSchema.schema.getCatalogName(pair.getMapping()))
            .set(ScriptToken._name, nSchema.schema.name)
            .set(ScriptToken.comment, TreeUnitFilter.commentFilter.text(nSchema))
            .set(ScriptToken.commentEscaped, TreeUnitFilter.commentFilter.escaped(nSchema))
            .setSortOrder(11000)
    }
}
