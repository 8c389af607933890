/*
 * Builds AlterScripts for user data types by filling the dialect's templates from DbmsDef with
 * name, schema and script tokens. Creation either creates the extension that provides the type or
 * runs the type's own script, which may be followed by a comment statement. Enum changes produce
 * one add or rename statement per decision. Drop and recreate share scriptWith, which returns an
 * empty script for types provided by an extension. Each script gets a sort order: 400 for drops,
 * 500 for enum edits, 900 for creates and 11000 for comments.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.UserDataType

/**
 * Builds the scripts that create, rename, comment, drop and alter user data types.
 */
internal class UserDataTypeAlter(def: DbmsDef) : DbmsScriptBase(def) {

    private fun dropTemplate() = def.userDataTypeDrop.script

    private fun renameTemplate() = def.userDataTypeRename.script

    private fun commentTemplate() = def.userDataTypeComment.script

    /**
     * createType checks this before it adds a comment statement.
     */
    fun hasComment(): Boolean = commentTemplate() != null

    // -------- enum labels -----------------------------------------------------
    /** True when the dialect itself has statements to change an enum in place. */

    fun supportsEnumLabelEdits(): Boolean =
        def.userDataTypeAddEnumLabel.script != null && def.userDataTypeRenameEnumLabel.script != null

    /**
     * Uses the add and rename templates that supportsEnumLabelEdits checks for null. Statements
     * follow the order of the decision list.
     */
    fun alterEnumLabels(pair: SyncPair, type: UserDataType, list: List<SyncDecision>): AlterScript {
        val script = AlterScript(def.dbId)
        list.forEach {
            // Each statement first gets its own label tokens. beforeEnumLabel is null when the
            // label is appended at the end. The type and schema tokens shared by both kinds are
            // then set on the result of the when.
            script.add(
                when (it) {
                    is AddEnumLabel -> AlterStatement(pair, def.userDataTypeAddEnumLabel.script)
                        .set(ScriptToken.enumLabel, SqlLiteral.quote(it.label))
                        .set(ScriptToken.beforeEnumLabel, it.before?.let { value -> SqlLiteral.quote(value) })

                    is RenameEnumLabel -> AlterStatement(pair, def.userDataTypeRenameEnumLabel.script)
                        .set(ScriptToken.enumLabel, SqlLiteral.quote(it.from))
                        .set(ScriptToken.newEnumLabel, SqlLiteral.quote(it.to))
                }.set(ScriptToken.userDataType, type.ref())
                    .set(ScriptToken.nameWithSchemaName, type.ref())
                    .set(ScriptToken._name, type.name)
                    .set(ScriptToken.schema, type.schema.ref())
                    .set(ScriptToken.schemaName, type.schema.name)
            )
        }
        return script.addDependency(type, 30).setSortOrder(500)
    }

    fun createType(pair: SyncPair, type: UserDataType): AlterScript {
        val script = AlterScript(def.dbId)
        val providedByExtension = type.providedByExtension
        // An extension-provided type yields only the statement that creates the extension. The
        // type script and the comment are skipped.
        if (providedByExtension != null) {
            script.add(
                AlterStatement(pair, def.userDataTypeCreateExtension.script)
                    .set(ScriptToken.extension, def.quote(providedByExtension))
                    .set(ScriptToken.schema, type.schema.ref())
                    .set(ScriptToken.schemaName, type.schema.name)
            )
            return script.addDependency(type, 20).setSortOrder(900)
        }
        // The type's own script is the statement text here, with a terminator added.
        script.add(
            AlterStatement(pair, type.script, addTerminator = true)
                .set(ScriptToken.userDataType, type.ref())
                .set(ScriptToken.nameWithSchemaName, type.ref())
                .set(ScriptToken._name, type.ref())
                .set(ScriptToken.schema, type.schema.ref())
                .set(ScriptToken.schemaName, type.schema.name)
        )
        // The comment is added only when the type has one and the dialect has a comment template.
        if (type.comment != null && hasComment()) {
            script.add(commentType(pair, null, type))
        }
        return script.addDependency(type, 20).setSortOrder(900)
    }

    /**
     * type supplies the current name. type1 supplies the schema, the script and the new name, both
     * qualified and plain.
     */
    fun renameType(pair: SyncPair, type: UserDataType, type1: UserDataType) = AlterScript(
        def.dbId,
        AlterStatement(pair, renameTemplate())
            .set(ScriptToken.userDataType, type.ref())
            .set(ScriptToken.nameWithSchemaName, type.ref())
            .set(ScriptToken._name, type.name)
            .set(ScriptToken.schema, type1.schema.ref())
            .set(ScriptToken.schemaName, type1.schema.name)
            .set(ScriptToken.script, type1.script)
            .set(ScriptToken.newName, type1.ref())
            .set(ScriptToken.newNamePlain, type1)
    )

    /**
     * All tokens come from type1. The comment text and its escaped form both come from
     * commentFilter.
     */
    fun commentType(pair: SyncPair, type: UserDataType?, type1: UserDataType): AlterStatement =
        AlterStatement(pair, commentTemplate())
            .set(ScriptToken.schemaName, type1.schema.name)
            .set(ScriptToken.catalogName, type1.schema.getCatalogName(pair.mapping))
            .set(ScriptToken.schema, type1.schema.ref())
            .set(ScriptToken.schemaName, type1.schema.name)
            .set(ScriptToken.userDataType, type1.ref())
            .set(ScriptToken.nameWithSchemaName, type1.ref())
            .set(ScriptToken._name, type1.name)
            .set(ScriptToken.script, type1.script)
            .set(ScriptToken.comment, TreeUnitFilter.commentFilter.text(type1))
            .set(ScriptToken.commentEscaped, TreeUnitFilter.commentFilter.escaped(type1))
            .addDependency(type1, 60).setSortOrder(11000)

    fun dropType(pair: SyncPair, type: UserDataType) = scriptWith(pair, type, dropTemplate())

    /**
     * The SQL comment lines are prefixed to the drop template, so this script holds only the drop.
     * Creating the new type is not part of it.
     */
    fun recreateType(pair: SyncPair, type: UserDataType): AlterScript = scriptWith(
        pair, type,
        "-- PostgreSQL can add a label to an enum and rename one, but cannot remove or reorder one,\n" +
            "-- so the type is recreated. The DROP fails while a column, view or function still uses it.\n" +
            dropTemplate()
    )

    private fun scriptWith(
        pair: SyncPair, type: UserDataType, template: String?
    ): AlterScript {
        // A type provided by an extension gives an empty script with no statement.
        if (type.isProvidedByExtension) return AlterScript(def.dbId)
        return AlterScript(
            def.dbId,
            AlterStatement(pair, template)
                .set(ScriptToken.userDataType, type.ref())
                .set(ScriptToken.nameWithSchemaName, type.ref())
                .set(ScriptToken._name, type.name)
                .set(ScriptToken.script, type.script)
                .set(ScriptToken.schema, type.schema.ref())
                .set(ScriptToken.schemaName, type.schema.name)
        ).setSortOrder(400)
    }

    companion object
}
