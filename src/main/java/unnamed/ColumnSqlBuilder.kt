package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.diffs.SimpleStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataTypeFormat
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.UserDataType
import com.alravia.dbschema.sys.util.SqlUtil
import com.alravia.dbschema.sys.util.StringHelper

/**
 * Builder for column-level SQL definitions.
 */
class ColumnSqlBuilder(def: DbmsDef) : DbmsScriptBase(def) {

    // ========== Column Creation Templates ==========

    private val inlineCreateColumnSql: String?
        get() = dbmsDef().columnCreateInline.value()

    private val createColumnSql: String?
        get() = dbmsDef().columnCreate.value()

    private val inlineComputedCreateSql: String?
        get() = dbmsDef().columnCreateComputedInline.value()

    private val computedCreateSql: String?
        get() = dbmsDef().columnCreateComputed.value()

    // ========== Column Modification Templates ==========

    private val renameColumnSql: String?
        get() = dbmsDef().columnRename.value()

    private val commentColumnSql: String?
        get() = dbmsDef().columnComment.value()

    private val changeCommentSql: String?
        get() = dbmsDef().columnChangeComment.value()

    private val dropCommentSql: String?
        get() = dbmsDef().columnDropComment.value()

    private val tagColumnSql: String?
        get() = dbmsDef().columnTag.value()

    private val changeTagSql: String?
        get() = dbmsDef().columnChangeTag.value()

    private val dropTagSql: String?
        get() = dbmsDef().columnDropTag.value()

    private val setDefaultSql: String?
        get() = dbmsDef().columnSetDefault.value()

    private val removeDefaultSql: String?
        get() = dbmsDef().columnRemoveDefault.value()

    private val modifyTypeSql: String?
        get() = dbmsDef().columnModifyType.value()

    private val setMandatorySql: String?
        get() = dbmsDef().columnSetMandatory.value()

    private val dropMandatorySql: String?
        get() = dbmsDef().columnDropMandatory.value()

    private val setIdentitySql: String?
        get() = dbmsDef().columnSetIdentity.value()

    private val dropIdentitySql: String?
        get() = dbmsDef().columnDropIdentity.value()

    private val dropColumnSql: String?
        get() = dbmsDef().columnDrop.value()

    // ========== Nullability ==========

    private val notNullSql: String?
        get() = dbmsDef().columnNotNull.value()

    private val nullSql: String?
        get() = dbmsDef().columnNull.value()

    private val inlineNullSql: String?
        get() = dbmsDef().columnNullInline.value()

    // ========== Supports Check Methods ==========

    fun supportsComputedColumns(): Boolean = computedCreateSql != null

    fun supportsRenameColumn(): Boolean = renameColumnSql != null

    fun supportsModifyType(): Boolean = modifyTypeSql != null

    fun supportsSetMandatory(): Boolean = setMandatorySql != null

    fun supportsDropMandatory(): Boolean = dropMandatorySql != null

    fun supportsSetIdentity(): Boolean = setIdentitySql != null

    fun supportsDropIdentity(): Boolean = dropIdentitySql != null

    /** 
     * Returns true if the MODIFY_TYPE template uses the ${mandatory} token
     * and the DBMS defines a non-blank NOT NULL keyword.
     */
    fun usesMandatoryTemplate(): Boolean = modifyTypeSql?.contains("\${mandatory}") == true && notNullSql?.isNotBlank() == true

    /** Returns true if the MODIFY_TYPE template uses the ${identity} token. */
    fun usesIdentityTemplate(): Boolean = modifyTypeSql?.contains("\${identity}") == true

    fun supportsDropColumn(): Boolean = dropColumnSql != null

    fun supportsComment(): Boolean = commentColumnSql != null

    fun supportsTag(): Boolean = tagColumnSql != null

    // ========== Token Helper Methods ==========

    /**
     * Adds mandatory/nullability clause to a statement.
     */
    private fun addMandatoryClause(statement: SimpleStatement, column: Column, isComputed: Boolean) {
        // NOT NULL wins even for a computed column; a nullable computed column gets no clause at
        // all, because the inline NULL keyword is not emitted for computed columns.
        val mandatorySql = when {
            column.isMandatory -> notNullSql
            isComputed -> null
            else -> inlineNullSql
        }
        statement[ScriptToken.mandatory] = SimpleStatement(mandatorySql)
    }

    /**
     * Adds nullability clause (NULL or NOT NULL) to a statement.
     */
    private fun addNullabilityClause(statement: SimpleStatement, column: Column) {
        // Unlike addMandatoryClause, this uses the standalone NULL keyword rather than the inline
        // one, as needed for ALTER statements that change nullability.
        val nullability = if (column.isMandatory) notNullSql else nullSql
        statement[ScriptToken.mandatory] = SimpleStatement(nullability)
    }

    /**
     * Adds standard column definition tokens to a statement.
     * This sets type, identity, default, mandatory, unsigned and related tokens.
     */
    private fun addColumnDefinition(statement: SimpleStatement, column: Column) {
        // The inline primary key keyword applies only to a single-column key; for a composite key
        // the pk token stays null and the key must be declared separately.
        val isPrimaryKey = (column.entity as? Table)?.primaryKey?.columns?.contains(column) == true &&
                (column.entity as? Table)?.primaryKey?.columns?.size == 1

        // Default value constraint name, falling back to DF_<table>_<column>
        val defaultConstraintName = column.defaultValueConstraintName ?: "DF_" + column.entity.name + "_" + column.name
        
        statement[ScriptToken.type] = column.getTypeString()
        statement[ScriptToken.options] = column.options
        statement[ScriptToken.collate] = column.collation()?.let { "COLLATE $it" }
        statement[ScriptToken.table] = column.entity.ref()
        statement[ScriptToken.defo] = if (column.hasDefaultValue()) {
            SimpleStatement(defaultSql)
                .set(ScriptToken.defo, column.getDefaultValue())
                .set(ScriptToken.defoConstraintName, defaultConstraintName)
                .set(ScriptToken.table, SqlUtil.removeDelimiters(column.entity.name))
                .set(ScriptToken.column, SqlUtil.removeDelimiters(column.ref()))
        } else null

        statement[ScriptToken.identity] = column.identity
        statement[ScriptToken.pk] = if (isPrimaryKey) pkInlineKeywordSql else null
        statement[ScriptToken.comment] = CommentFormatter.commentText(column)
        statement[ScriptToken.commentEscaped] = CommentFormatter.escapedCommentText(column)
        statement[ScriptToken.definition] = column.definition

        // Set even when the column has no default value
        statement[ScriptToken.defoConstraintName] = defaultConstraintName
        // Identity takes precedence over mandatory
        statement[ScriptToken.identity_or_mandatory] = when {
            // An identity column takes its identity clause instead of a nullability keyword, so a
            // template using this token never gets both.
            column.isIdentity -> column.identity
            column.isMandatory -> SimpleStatement(notNullSql)
            else -> SimpleStatement(inlineNullSql)
        }
        statement[ScriptToken.unsigned] = if (column.isUnsigned) SimpleStatement(unsignedSql) else null
    }

    /**
     * Adds tokens for alter diff SQL generation.
     * This sets the different tokens ending with "Diff" for comparing old and new values.
     */
    private fun addAlterDiffClauses(statement: SimpleStatement, exColumn: Column, newColumn: Column) {
        // Set up the specific diff tokens for the alter
        statement[ScriptToken.typeDiff] = if (newColumn.typeString != exColumn.typeString) newColumn.typeString else null
        // Defaults that compare as similar produce no diff, so cosmetic differences in how a
        // default is written do not cause an ALTER.
        statement[ScriptToken.defoDiff] = if (newColumn.defaultValuesAreSimilar(exColumn)) null else {
            val defoConstraintName = newColumn.defaultValueConstraintName ?: "DF_" + newColumn.entity.name + "_" + newColumn.name
            SimpleStatement(defaultSql)
                .set(ScriptToken.defo, newColumn.getDefaultValue())
                .set(ScriptToken.defoConstraintName, defoConstraintName)
                .set(ScriptToken.table, newColumn.entity.name)
                .set(ScriptToken.column, newColumn.ref())
        }
        // The identity options template is emitted whenever identity changes in either direction;
        // the template decides how to apply it.
        statement[ScriptToken.autoIncrementDiff] = if (newColumn.isIdentity != exColumn.isIdentity) SimpleStatement(identityOptionsSql) else null
        statement[ScriptToken.unsignedDiff] = if (newColumn.isUnsigned != exColumn.isUnsigned) SimpleStatement(unsignedSql) else null

        // Add the full column definition for the new column
        addColumnDefinition(statement, newColumn)
    }

    // ========== Build Methods ==========

    /**
     * Builds ALTER TABLE statement for column rename.
     */
    fun buildRenameScript(syncPair: SyncPair, exColumn: Column, newColumn: Column): AlterScript {
        val statement = AlterStatement(syncPair, renameColumnSql)
            .set(ScriptToken.schemaName, SchemaResolver.findSchema(exColumn.entity)!!.name)
            .set(ScriptToken.catalogName, SchemaResolver.schemaOf(exColumn.entity).getCatalogName(syncPair.mapping))
            .set(ScriptToken.tableName, exColumn.entity.name)
            .set(ScriptToken.table, exColumn.entity.ref())
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.path, exColumn.nameWithPath)
            .set(ScriptToken.newName, dbmsDef().quote(newColumn.name))
            .set(ScriptToken.newNamePlain, newColumn.name)
            .set(ScriptToken.newPath, newColumn.nameWithPath)
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.unit, newColumn)
        addColumnDefinition(statement, newColumn)
        addMandatoryClause(statement, newColumn, false)
        // Sort order 600 places renames after the type, nullability, identity and default changes
        // at 500.
        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(newColumn, 30)
            .setSortOrder(600)
    }

    /**
     * Builds ALTER TABLE statement for column comment.
     */
    fun buildCommentScript(syncPair: SyncPair, exColumn: Column?, newColumn: Column): AlterStatement {
        var commentSqlTemplate = commentColumnSql

        // If the existing column has a comment, change it or drop it depending on the new column
        if (exColumn?.comment != null) {
            commentSqlTemplate = if (newColumn.comment != null) {
                changeCommentSql
            } else {
                dropCommentSql
            }
        }

        // Comment and tag statements sort at 11000, after structural column changes.
        return AlterStatement(syncPair, commentSqlTemplate)
            .set(ScriptToken.table, newColumn.entity.ref())
            .set(ScriptToken.tableName, newColumn.entity.name)
            .set(ScriptToken.schema, SchemaResolver.schemaOf(newColumn.entity).ref())
            .set(ScriptToken.catalogName, SchemaResolver.schemaOf(newColumn.entity).getCatalogName(syncPair.mapping))
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(newColumn.entity).name)
            .set(ScriptToken.column, newColumn.ref())
            .set(ScriptToken.columnName, SqlUtil.removeDelimiters(newColumn.name))
            .set(ScriptToken.comment, CommentFormatter.commentText(newColumn))
            .set(ScriptToken.commentEscaped, CommentFormatter.escapedCommentText(newColumn))
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.unit, newColumn)
            .apply {
                addColumnDefinition(this, newColumn)
                addMandatoryClause(this, newColumn, false)
            }
            .addDependency(newColumn, 60)
            .setSortOrder(11000)
    }

    /**
     * Builds ALTER TABLE statement for column tag.
     */
    fun buildTagScript(syncPair: SyncPair, exColumn: Column?, newColumn: Column, tagName: String): AlterStatement {
        var tagSqlTemplate = tagColumnSql

        // If the existing column has the tag, change it or drop it depending on the new column
        if (exColumn?.commentTags != null && exColumn.commentTags[tagName] != null) {
            tagSqlTemplate = if (newColumn.commentTags[tagName] != null) {
                changeTagSql
            } else {
                dropTagSql
            }
        }

        return AlterStatement(syncPair, tagSqlTemplate)
            .set(ScriptToken.table, newColumn.entity.ref())
            .set(ScriptToken.tableName, newColumn.entity.name)
            .set(ScriptToken.schema, SchemaResolver.schemaOf(newColumn.entity).ref())
            .set(ScriptToken.catalogName, SchemaResolver.schemaOf(newColumn.entity).getCatalogName(syncPair.mapping))
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(newColumn.entity).name)
            .set(ScriptToken.column, newColumn.ref())
            .set(ScriptToken.columnName, SqlUtil.removeDelimiters(newColumn.name))
            .set(ScriptToken.tagName, tagName)
            .set(ScriptToken.tagValue, dbmsDef().escapeQuotes(newColumn.commentTags[tagName]))
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.unit, newColumn)
            .apply {
                addColumnDefinition(this, newColumn)
                addMandatoryClause(this, newColumn, false)
            }
            .addDependency(newColumn, 60)
            .setSortOrder(11000)
    }

    // ========== Column Definition Methods ==========

    private val unsignedSql: String?
        get() = dbmsDef().columnUnsigned.value()

    private val identityOptionsSql: String?
        get() = dbmsDef().columnIdentityOptions.value()

    private val defaultSql: String?
        get() = dbmsDef().columnDefault.value()

    private val pkInlineKeywordSql: String?
        get() = dbmsDef().pkInlineKeyword.value()

    /**
     * Builds the full column definition (name, type, nullability) for script generation.
     * If newLine is set, the column reference is padded with blanks to 20 characters.
     */
    fun buildColumnDefinition(column: Column, newLine : Boolean): SimpleStatement {
        val columnRef = column.ref();
        val template = if( column.spec==AttributeSpec.computed) inlineComputedCreateSql else inlineCreateColumnSql;
        val statement = SimpleStatement(template)
            .set(ScriptToken.column, columnRef + if( newLine ) StringHelper.fillWithBlanks(20-columnRef.length) else "" );
            addColumnDefinition(statement, column)
            addMandatoryClause(statement, column, column.spec==AttributeSpec.computed)
            statement.set(ScriptToken.unit, column )
            return statement
    }

    // ========== DDL Statement Build Functions ==========

    /**
     * Generates ALTER TABLE ADD COLUMN script.
     */
    fun buildAddColumnScript(syncPair: SyncPair, column: Column): AlterScript {
        // Computed columns use their own ADD template, and computed nullability handling applies
        // in addMandatoryClause below.
        val statement = AlterStatement(syncPair, if( column.spec==AttributeSpec.computed) computedCreateSql else createColumnSql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(column.entity).name)
            .set(ScriptToken.tableName, column.entity.name)
            .set(ScriptToken.table, column.entity.ref())
            .set(ScriptToken.column, column.ref())
            .set(ScriptToken.columnName, column.name)
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.unit, column)

        addColumnDefinition(statement, column)
        addMandatoryClause(statement, column, column.spec==AttributeSpec.computed)

        // Sort order 2000 places added columns after the alter statements at 500.
        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(column, 20)
            .setSortOrder(2000)
    }

    /**
     * Returns true if the new column type requires a SERIAL/IDENTITY sequence to be created.
     * This happens when changing from a non-serial type to a serial type,
     * and only if the DBMS definition has a non-blank ColumnSetSerial template.
     */
    fun needsSerialCreate(exColumn: Column, newColumn: Column): Boolean {
        // Only a change from non-serial to serial qualifies; a column already serial needs no new
        // sequence.
        if (!newColumn.dataType.isSerial || exColumn.dataType.isSerial) return false
        // Only generate a separate sequence creation if the template is non-empty
        val template = dbmsDef().columnSetSerial.value()
        return !template.isNullOrBlank()
    }

    /**
     * Returns true if the column changes from a non-serial type to a serial type with a generic type,
     * and the DBMS definition has no (or a blank) ColumnSetSerial template.
     */
    fun needsSerialAdded(exColumn: Column, newColumn: Column): Boolean {
        if (!newColumn.dataType.isSerial || exColumn.dataType.isSerial) return false
        // Without a generic type there is no type string to add serial with, so nothing is
        // reported.
        if (newColumn.dataType.generic == null) return false
        val template = dbmsDef().columnSetSerial.value()
        // This is the complement of needsSerialCreate: the same type change, but the DBMS has no
        // separate serial statement.
        return template.isNullOrBlank()
    }

    /**
     * Returns true if the column type change requires SERIAL/IDENTITY to be removed.
     * This happens when changing from a serial type to a non-serial type.
     */
    fun needsSerialDrop(exColumn: Column, newColumn: Column): Boolean {
        if (!exColumn.dataType.isSerial || newColumn.dataType.isSerial) return false
        val dropTemplate = dbmsDef().columnDropSerial.value()

        // If there is a drop template, we need to drop the serial/identity
        return !dropTemplate.isNullOrBlank()
    }

    /**
     * Generates a script that drops SERIAL/IDENTITY when changing a column from a serial type to a non-serial type:
     * 1. Drop the serial/identity sequence
     * 2. The type change statement, if the data type differs
     * 3. Set the default value, if the new column has one
     */
    private fun buildSerialDropScript(syncPair: SyncPair, exColumn: Column, newColumn: Column, upAlterStatement: AlterStatement): AlterScript {
        val script = AlterScript(dbmsDef().getDbId())

        // 1. Drop the serial/identity
        val dropSerialTemplate = dbmsDef().columnDropSerial.value()!!
        // The sequence name is derived from the existing column, since that is the sequence being
        // dropped. Example: table "Orders", column "id" gives "Orders_id_seq", then quoted and
        // prefixed with the schema reference.
        val sequenceName = dbmsDef().quote(sequenceName(exColumn))
        val schemaAndCat = SchemaResolver.schemaOf(exColumn.entity).ref()
        val dropSerialStmt = AlterStatement(syncPair, dropSerialTemplate)
            .set(ScriptToken.table, exColumn.entity.ref())
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.sequence, "$schemaAndCat.$sequenceName")
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.unit, newColumn)
        script.add(dropSerialStmt)

        // 2. Add the type change statement
        if (!exColumn.isUsingSameDataType(newColumn)) {
            script.add(upAlterStatement)
        }

        // 3. Set the default value of the new column
        if (newColumn.defaultValue != null) {
            script.addAll(buildSetDefaultScript(syncPair, exColumn, newColumn))
        }

        return script.addDependency(newColumn, 30).setSortOrder(500)
    }

    /**
     * Generates ALTER TABLE ALTER COLUMN (TYPE) script.
     * Uses the ColumnSetSerial template to add SERIAL to type change if needed.
     */
    fun buildTypeChangeScript(syncPair: SyncPair, exColumn: Column, newColumn: Column): AlterScript {
        val statement = AlterStatement(syncPair, modifyTypeSql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(exColumn.entity).name)
            .set(ScriptToken.tableName, exColumn.entity.name)
            .set(ScriptToken.table, exColumn.entity.ref())
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.columnName, exColumn.name)
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.unit, newColumn)
            .set(ScriptToken.options, exColumn.options)
            // Cast through text if either side is a user data type
            .set(ScriptToken.usingTextCast, if(exColumn.dataType is UserDataType || newColumn.dataType is UserDataType) "::text" else null)

        // Add all the alter-diff tokens (type diff, identity diff, etc.)
        addAlterDiffClauses(statement, exColumn, newColumn)
        addNullabilityClause(statement, newColumn)

        if( needsSerialDrop(exColumn, newColumn) ) {
            // A serial-to-non-serial change returns here, before the serial-create branch, so a
            // change never emits both drop and create statements; the drop script carries the
            // already-filled type-change statement as its second step.
            return buildSerialDropScript(syncPair, exColumn, newColumn, statement)
        }

        // Check if we need to add SERIAL/IDENTITY for type change
        val serialIdentityTemplate = dbmsDef().columnSetSerial.value()
        // needsSerialCreate already requires a non-blank ColumnSetSerial template, so the null
        // check only narrows the type for the AlterStatement constructor.
        if (needsSerialCreate(exColumn, newColumn) && serialIdentityTemplate != null) {
            // The type change uses the generic type string
            val serialType = newColumn.getTypeString(DataTypeFormat.generic)

            // Build the SERIAL/IDENTITY statement
            val columnSerialIdentityStatement = AlterStatement(syncPair, serialIdentityTemplate)
                .set(ScriptToken.table, exColumn.entity.ref())
                .set(ScriptToken.column, exColumn.ref())
                .set(ScriptToken.sequence, "${SchemaResolver.schemaOf(exColumn.entity).ref()}.${dbmsDef().quote(sequenceName(newColumn))}")
                .set(ScriptToken.syncPair, syncPair)
                .set(ScriptToken.unit, newColumn)

            // Build script with the serial/identity statement plus the type change statement with converted type
            val script = AlterScript(dbmsDef().getDbId())

            // 1. If ex column had a default value, drop it because SERIAL has its own default
            if (exColumn.defaultValue != null) {
                // The old default is removed before the type change, because the serial type
                // brings its own default and the two would otherwise collide.
                script.addAll(buildRemoveDefaultScript(syncPair, exColumn, newColumn))
            }

            // 2. Add the type change
            statement[ScriptToken.type] = serialType
            // The type token was set by addColumnDefinition from the new column's DBMS type
            // string; it is replaced here with the generic form, which is the type the serial
            // statement expects.
            script.add(statement)

            // 3. Add the serial/identity
            script.add(columnSerialIdentityStatement)

            return script.addDependency(newColumn, 30).setSortOrder(500)
        }

        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(newColumn, 30)
            .setSortOrder(500)
    }

    /**
     * Generates the sequence name for a SERIAL column: <table>_<column>_seq, without delimiters.
     */
    private fun sequenceName(column: Column): String {
        // Delimiters are removed from both parts so the name is built from plain identifiers
        // before being quoted as a whole.
        return SqlUtil.removeDelimiters(column.entity.name) + "_" + SqlUtil.removeDelimiters(column.name) + "_seq"
    }

    /**
     * Generates ALTER TABLE ALTER COLUMN SET NOT NULL script.
     */
    fun buildSetMandatoryScript(syncPair: SyncPair, exColumn: Column, newColumn: Column): AlterScript {
        val statement = AlterStatement(syncPair, setMandatorySql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(exColumn.entity).name)
            .set(ScriptToken.tableName, exColumn.entity.name)
            .set(ScriptToken.table, exColumn.entity.ref())
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.columnName, exColumn.name)
            .set(ScriptToken.unit, exColumn)
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.options, exColumn.options)
        
        // Add all the alter-diff tokens
        addAlterDiffClauses(statement, exColumn, newColumn)
        addNullabilityClause(statement, newColumn)

        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(newColumn, 30)
            .setSortOrder(500)
    }

    /**
     * Generates ALTER TABLE ALTER COLUMN DROP NOT NULL script.
     */
    fun buildDropMandatoryScript(syncPair: SyncPair, exColumn: Column, newColumn: Column): AlterScript {
        val statement = AlterStatement(syncPair, dropMandatorySql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(exColumn.entity).name)
            .set(ScriptToken.tableName, exColumn.entity.name)
            .set(ScriptToken.table, exColumn.entity.ref())
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.columnName, exColumn.name)
            .set(ScriptToken.unit, exColumn)
            .set(ScriptToken.syncPair, syncPair)

        // Add all the alter-diff tokens
        addAlterDiffClauses(statement, exColumn, newColumn)
        addNullabilityClause(statement, newColumn)

        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(exColumn, 30)
            .setSortOrder(500)
    }

    /**
     * Generates ALTER TABLE ALTER COLUMN SET IDENTITY script.
     */
    fun buildSetIdentityScript(syncPair: SyncPair, exColumn: Column, newColumn: Column): AlterScript {
        val statement = AlterStatement(syncPair, setIdentitySql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(exColumn.entity).name)
            .set(ScriptToken.table, exColumn.entity.ref())
            .set(ScriptToken.tableName, exColumn.entity.name)
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.columnName, exColumn.name)
            .set(ScriptToken.unit, exColumn)
            .set(ScriptToken.syncPair, syncPair)

        // Add all the alter-diff tokens
        addAlterDiffClauses(statement, exColumn, newColumn)
        addNullabilityClause(statement, newColumn)

        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(exColumn, 30)
            .setSortOrder(500)
    }

    /**
     * Generates ALTER TABLE ALTER COLUMN DROP IDENTITY script.
     */
    fun buildDropIdentityScript(syncPair: SyncPair, exColumn: Column, newColumn: Column): AlterScript {
        val statement = AlterStatement(syncPair, dropIdentitySql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(exColumn.entity).name)
            .set(ScriptToken.table, exColumn.entity.ref())
            .set(ScriptToken.tableName, exColumn.entity.name)
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.columnName, exColumn.name)
            .set(ScriptToken.unit, exColumn)
            .set(ScriptToken.syncPair, syncPair)

        // Add all the alter-diff tokens
        addAlterDiffClauses(statement, exColumn, newColumn)
        addNullabilityClause(statement, newColumn)

        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(newColumn, 30)
            .setSortOrder(500)
    }

    /**
     * Generates ALTER TABLE ALTER COLUMN SET DEFAULT script.
     */
    fun buildSetDefaultScript(syncPair: SyncPair, exColumn: Column, newColumn: Column): AlterScript {
        val statement = AlterStatement(syncPair, setDefaultSql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(newColumn.entity).name)
            .set(ScriptToken.catalogName, SchemaResolver.schemaOf(newColumn.entity).getCatalogName(syncPair.mapping))
            .set(ScriptToken.table, newColumn.entity.ref())
            .set(ScriptToken.tableName, newColumn.entity.name)
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.columnName, exColumn.name)
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.unit, newColumn)

        // Add column definition tokens
        addColumnDefinition(statement, newColumn)
        addMandatoryClause(statement, newColumn, false)

        // Set the default value
        statement.set(ScriptToken.defo, newColumn.defaultValue)

        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(newColumn, 30)
            .setSortOrder(500)
    }

    /**
     * Generates ALTER TABLE ALTER COLUMN DROP DEFAULT script.
     */
    fun buildRemoveDefaultScript(syncPair: SyncPair, exColumn: Column, newColumn: Column): AlterScript {
        val statement = AlterStatement(syncPair, removeDefaultSql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(newColumn.entity).name)
            .set(ScriptToken.catalogName, SchemaResolver.schemaOf(newColumn.entity).getCatalogName(syncPair.mapping))
            .set(ScriptToken.table, newColumn.entity.ref())
            .set(ScriptToken.tableName, newColumn.entity.name)
            .set(ScriptToken.column, exColumn.ref())
            .set(ScriptToken.columnName, exColumn.name)
            .set(ScriptToken.syncPair, syncPair)
            .set(ScriptToken.unit, newColumn)

        // Add column definition tokens
        addColumnDefinition(statement, newColumn)
        addMandatoryClause(statement, newColumn, false)

        return AlterScript(dbmsDef().getDbId(), statement)
            .addDependency(newColumn, 30)
            .setSortOrder(500)
    }

    /**
     * Generates ALTER TABLE DROP COLUMN script.
     */
    fun buildDropColumnScript(syncPair: SyncPair, column: Column): AlterScript {
        val dbId = dbmsDef().getDbId()
        val statement = AlterStatement(syncPair, dropColumnSql)
            .set(ScriptToken.schemaName, SchemaResolver.schemaOf(column.entity).name)
            .set(ScriptToken.catalogName, SchemaResolver.schemaOf(column.entity).getCatalogName(syncPair.mapping))
            .set(ScriptToken.tableName, column.entity.name)
            .set(ScriptToken.table, column.entity.ref())
            .set(ScriptToken.column, column.ref())
            .set(ScriptToken.columnName, column.name)
        // The fallback name follows DF_<table>_<column>, so a template can drop a default
        // constraint that was never explicitly named.
        val defoConstraintName = column.defaultValueConstraintName ?: "DF_" + column.entity.name + "_" + column.name
        return AlterScript(dbId, statement
            .set(ScriptToken.defoConstraintName, defoConstraintName)
            .set(ScriptToken.path, column.nameWithPath)
            .set(ScriptToken.unit, column)
            .set(ScriptToken.syncPair, syncPair))
            .addDependency(column, 10)
            .setSortOrder(400)
    }

    /**
     * Returns true if the DBMS defines an unsigned column keyword.
     */
    fun supportsUnsigned(): Boolean = unsignedSql != null

}
