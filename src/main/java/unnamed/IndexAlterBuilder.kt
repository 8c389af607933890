/*
 * Builds alter statements for one kind of index by picking an SQL template from the DbmsDef
 * according to indexType and filling its tokens from an Index, its table entity and that entity's
 * schema. The private selectors map the type to a definition entry; several return null for types
 * they do not list, and hasRename and hasComment report whether a template was found. The create,
 * drop, rename and comment builders attach dependency priorities and sort orders that place their
 * statements in the script: drops at 200, clustered creates at 4000 ahead of other creates at
 * 5000, and comments at 11000. For primary keys, createScript may first add a separate
 * enforcing-index statement.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.diffs.SimpleStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType

/**
 * indexType is fixed per instance, so every selector below resolves against the same branch for
 * the builder's whole life.
 */
class IndexAlterBuilder(def: DbmsDef, private val indexType: IndexType) : DbmsScriptBase(def) {

    /**
     * NORMAL and any type not listed fall back to the generic indexCreate template.
     */
    private fun createSql(): String? = when (indexType) {
        IndexType.PRIMARY_KEY -> def().pkCreate.text()
        IndexType.UNIQUE_KEY -> def().uniqueKeyCreate.text()
        IndexType.UNIQUE_INDEX -> def().uniqueIndexCreate.text()
        IndexType.PARTITION -> def().partitionCreate.text()
        IndexType.SORT -> def().sortCreate.text()
        IndexType.CLUSTER -> def().clusterCreate.text()
        IndexType.INDEX1 -> def().index1Create.text()
        IndexType.INDEX2 -> def().index2Create.text()
        else -> def().indexCreate.text()
    }

    /**
     * Returns null for NORMAL and every unlisted type, so inlineStatement and
     * createInlineStatement receive a null template for them.
     */
    private fun createInlineSql(): String? = when (indexType) {
        IndexType.PRIMARY_KEY -> def().pkCreateInline.text()
        IndexType.UNIQUE_KEY -> def().uniqueKeyCreateInline.text()
        IndexType.UNIQUE_INDEX -> def().uniqueIndexCreateInline.text()
        IndexType.PARTITION -> def().partitionCreateInline.text()
        IndexType.SORT -> def().sortCreateInline.text()
        IndexType.CLUSTER -> def().clusterCreateInline.text()
        IndexType.INDEX1 -> def().index1CreateInline.text()
        IndexType.INDEX2 -> def().index2CreateInline.text()
        else -> null
    }

    /**
     * Unique keys and unique indexes have no ending entry here, so they get null like other
     * unlisted types.
     */
    private fun createEndingSql(): String? = when (indexType) {
        IndexType.PRIMARY_KEY -> def().pkCreateEnding.text()
        IndexType.PARTITION -> def().partitionCreateEnding.text()
        IndexType.SORT -> def().sortCreateEnding.text()
        IndexType.CLUSTER -> def().clusterCreateEnding.text()
        IndexType.INDEX1 -> def().index1CreateEnding.text()
        IndexType.INDEX2 -> def().index2CreateEnding.text()
        else -> null
    }

    private fun renameSql(): String? = when (indexType) {
        IndexType.PRIMARY_KEY -> def().pkRename.text()
        IndexType.UNIQUE_KEY -> def().uniqueKeyRename.text()
        IndexType.UNIQUE_INDEX -> def().uniqueIndexRename.text()
        IndexType.PARTITION -> def().partitionRename.text()
        IndexType.SORT -> def().sortRename.text()
        IndexType.CLUSTER -> def().clusterRename.text()
        IndexType.INDEX1 -> def().index1Rename.text()
        IndexType.INDEX2 -> def().index2Rename.text()
        else -> def().indexRename.text()
    }

    private fun dropSql(): String? = when (indexType) {
        IndexType.PRIMARY_KEY -> def().pkDrop.text()
        IndexType.UNIQUE_KEY -> def().uniqueKeyDrop.text()
        IndexType.UNIQUE_INDEX -> def().uniqueIndexDrop.text()
        IndexType.PARTITION -> def().partitionDrop.text()
        IndexType.SORT -> def().sortDrop.text()
        IndexType.CLUSTER -> def().clusterDrop.text()
        IndexType.INDEX1 -> def().index1Drop.text()
        IndexType.INDEX2 -> def().index2Drop.text()
        else -> def().indexDrop.text()
    }

    /**
     * Only primary keys, unique keys, unique indexes and NORMAL indexes have a comment template;
     * all other types yield null, which makes hasComment false.
     */
    private fun commentSql(): String? = when (indexType) {
        IndexType.PRIMARY_KEY -> def().pkComment.text()
        IndexType.UNIQUE_KEY -> def().uniqueKeyComment.text()
        IndexType.UNIQUE_INDEX -> def().uniqueIndexComment.text()
        IndexType.NORMAL -> def().indexComment.text()
        else -> null
    }

    /**
     * True only when the selected template text is not null.
     */
    fun hasRename() = renameSql() != null
    fun hasComment() = commentSql() != null

    /**
     * The source index supplies the schema, table and current-name tokens, and the target supplies
     * the quoted new name; newNamePlain receives the target Index object itself rather than a
     * quoted string.
     */
    fun renameScript(pair: SyncPair, sourceIndex: Index, targetIndex: Index) = AlterScript(def().dbId,
            AlterStatement(pair, renameSql())
                .set(ScriptToken.schema,sourceIndex.entity.schema.ref())
                .set(ScriptToken.schemaName,sourceIndex.entity.schema.name)
                .set(ScriptToken.catalogName,sourceIndex.entity.schema.getCatalogName(pair.mapping))
                .set(ScriptToken.table,sourceIndex.entity.ref())
                .set(ScriptToken.tableName,sourceIndex.entity.name)
                .set(ScriptToken.index,sourceIndex.ref())
                .set(ScriptToken.indexName, DbmsDef.quotedName(sourceIndex))
                .set(ScriptToken.newName, DbmsDef.quotedName(targetIndex))
                .set(ScriptToken.newNamePlain,targetIndex)
        )

    fun createScript(pair: SyncPair, index: Index): AlterScript {
        val script = AlterScript(def().dbId)
        // For a primary key, add the enforcing index unless a unique index on the same columns already exists.
        if (indexType == IndexType.PRIMARY_KEY && def().pkCreateEnforcingIndex.isSet()
            && !hasDuplicateUniqueIndex(index)) {
            // The enforcing statement reuses the primary key's own tokens and gets priority 40 and
            // sort order 5000, matching a non-clustered ordinary index.
            val enforcingIndex = buildStatement(pair, index, def().pkCreateEnforcingIndex.text())
                .addDependency(index.entity, 40)
                .setSortOrder(5000)
            script.add(enforcingIndex)
        }
        // A case-insensitive substring match on the specification options; null options count as
        // not clustered.
        val isClustered = index.specificationOptions?.uppercase()?.contains("CLUSTERED") == true
        // Primary keys depend on their table at priority 45, while every other type uses 40.
        val priority = if (indexType == IndexType.PRIMARY_KEY) 45 else 40
        // With options "CLUSTERED (id)" the sort order is 4000, so this create is placed before
        // creates at 5000.
        val sortOrder = when {
            isClustered -> 4000
            else -> 5000
        }
        script.add(
            buildStatement(pair, index, createSql())
                .addDependency(index.entity, priority)
                .setSortOrder(sortOrder)
        )
        return script
    }

    /**
     * Shared by both statements in createScript; unlike renameScript it does not set catalogName.
     */
    private fun buildStatement(pair: SyncPair, index: Index, template: String?): AlterStatement {
        return AlterStatement(pair, template)
            .set(ScriptToken.schema, index.entity.schema.ref())
            .set(ScriptToken.schemaName, index.entity.schema.name)
            .set(ScriptToken.table, index.entity.ref())
            .set(ScriptToken.tableName, index.entity.name)
            .set(ScriptToken.unit, index)
            .set(ScriptToken.index, index.ref())
            .set(ScriptToken.indexName, DbmsDef.quotedName(index))
            .set(ScriptToken.columns, def().indexColumnsWithOptions(index))
            .set(ScriptToken.specification, index.specificationOptions)
            .set(ScriptToken.options, index.options)
            .set(ScriptToken.jsonColumns, def().jsonIdentifierCommaList(index.columnsList))
    }

    /**
     * Column lists are compared in order. A primary key on (a, b) matches a unique index on (a, b)
     * but not one on (b, a). The index itself, matched by identity, and virtual indexes are
     * excluded.
     */
    private fun hasDuplicateUniqueIndex(index: Index): Boolean {
        return index.entity.indexes.any { other ->
            other !== index
                && !other.isVirtual
                && (other.type == IndexType.UNIQUE_INDEX || other.type == IndexType.UNIQUE_KEY)
                && other.columnsList.toList() == index.columnsList.toList()
        }
    }

    /**
     * Carries the same tokens as createInlineStatement but needs no SyncPair.
     */
    fun inlineStatement(index: Index) = SimpleStatement(createInlineSql())
        .set(ScriptToken.schema,index.entity.schema.ref())
        .set(ScriptToken.schemaName,index.entity.schema.name)
        .set(ScriptToken.table,index.entity.ref())
        .set(ScriptToken.tableName,index.entity.name)
        .set(ScriptToken.indexName, DbmsDef.quotedName(index))
        .set(ScriptToken.index,index.ref())
        .set(ScriptToken.specification,index.specificationOptions)
        .set(ScriptToken.options,index.options)
        .set(ScriptToken.columns, def().indexColumnsWithOptions(index))
        .set(ScriptToken.unit,index)

    fun createInlineStatement(pair: SyncPair, index: Index) = AlterStatement(pair, createInlineSql())
        .set(ScriptToken.schema,index.entity.schema.ref())
        .set(ScriptToken.schemaName,index.entity.schema.name)
        .set(ScriptToken.table,index.entity.ref())
        .set(ScriptToken.tableName,index.entity.name)
        .set(ScriptToken.index,index.ref())
        .set(ScriptToken.indexName, DbmsDef.quotedName(index))
        .set(ScriptToken.specification,index.specificationOptions)
        .set(ScriptToken.options,index.options)
        .set(ScriptToken.columns, def().indexColumnsWithOptions(index))
        .set(ScriptToken.unit,index)

    /**
     * Depends on the table at priority 10 with sort order 200, so drops come well before the
     * create statements at 4000 and 5000.
     */
    fun dropScript(pair: SyncPair, index: Index) = AlterScript(def().dbId,
            AlterStatement(pair, dropSql())
                .set(ScriptToken.schema,index.entity.schema.ref())
                .set(ScriptToken.schemaName,index.entity.schema.name)
                .set(ScriptToken.table,index.entity.ref())
                .set(ScriptToken.tableName,index.entity.name)
                .set(ScriptToken.columns, def().indexColumnsWithOptions(index))
                .set(ScriptToken.jsonColumns, def().jsonIdentifierCommaList(index.columnsList))
                .set(ScriptToken.index,index.ref())
                .set(ScriptToken.indexName, DbmsDef.quotedName(index))
                .set(ScriptToken.unit,index)
        ).addDependency(index.entity, 10).setSortOrder(200)

    /**
     * indexName and constraintName are both set to the unquoted name, unlike the other builders,
     * which pass DbmsDef.quotedName. The statement depends on the index itself at priority 60 and
     * sorts at 11000, after the creates.
     */
    fun commentStatement(pair: SyncPair, oldIndex: Index?, newIndex: Index) = AlterStatement(pair, commentSql())
        .set(ScriptToken.schemaName,newIndex.entity.schema.name)
        .set(ScriptToken.schema,newIndex.entity.schema.ref())
        .set(ScriptToken.catalogName,newIndex.entity.schema.getCatalogName(pair.mapping))
        .set(ScriptToken.index,newIndex.ref())
        .set(ScriptToken.indexName,newIndex.name)
        .set(ScriptToken.constraintName,newIndex.name)
        .set(ScriptToken.table,newIndex.entity.ref())
        .set(ScriptToken.tableName,newIndex.entity.name)
        .set(ScriptToken.comment, TreeUnitFilter.instance.comment(newIndex))
        .set(ScriptToken.commentEscaped, TreeUnitFilter.instance.commentEscaped(newIndex))
        .addDependency(newIndex, 60)
        .setSortOrder(11000)

    /**
     * Only columns, specification and options are filled, and the rendered text is trimmed before
     * it is returned.
     */
    fun endingText(pair: SyncPair, index: Index): String =
        AlterStatement(pair, createEndingSql())
            .set(ScriptToken.columns, def().indexColumnsWithOptions(index))
            .set(ScriptToken.specification, index.specificationOptions)
            .set(ScriptToken.options, index.options)
            .toString().trim()
}
