/*
 * Builds the SQL scripts that create, rename, drop, comment and tag tables for one database
 * definition, by filling that definition's templates with named tokens. Each template is read from
 * the definition on every access, and a null template means the operation is unsupported, which
 * the supports* methods report. The create path first collects columns, inline keys, special
 * indexes, foreign keys and constraints into one CREATE body. It then adds separate statements for
 * whatever could not go inline, followed by comment and tag statements. Statements carry
 * dependency weights and sort orders, such as 11000 for comments and 600 for renames, that place
 * them within the script.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import com.alravia.dbschema.dbms.sync.engine.diffs.SimpleStatement
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Table

/**
 * Holds no state of its own: every template and alter helper is fetched through def() on each use,
 * so a call always sees the definition's current values.
 */
class TableAlterBuilder(def: DbmsDef) : DbmsScriptBase(def) {

    /**
     * Each template getter re-reads the definition's value instead of caching it; a null result
     * means the definition offers no template for that operation.
     */
    private val createTableTemplate: String? get() = def().tableCreate.value()

    private val createPartitionTableTemplate: String? get() = def().tableCreatePartition.value()

    private val renameTableTemplate: String? get() = def().tableRename.value()

    private val dropTableTemplate: String? get() = def().tableDrop.value()

    private val tableCommentTemplate: String? get() = def().tableComment.value()

    private val changeTableCommentTemplate: String? get() = def().tableChangeComment.value()

    private val dropTableCommentTemplate: String? get() = def().tableDropComment.value()

    private val tableTagTemplate: String? get() = def().tableTag.value()

    private val changeTableTagTemplate: String? get() = def().tableChangeTag.value()

    private val dropTableTagTemplate: String? get() = def().tableDropTag.value()

    /**
     * Rename is reported as supported only when a rename template exists; buildRenameTableScript
     * itself does not check this.
     */
    fun supportsRename(): Boolean {
        return renameTableTemplate != null
    }

    /**
     * Comment support depends only on the presence of the plain comment template, not on the
     * change or drop templates.
     */
    fun supportsTableComment(): Boolean {
        return tableCommentTemplate != null
    }

    /**
     * Tag support likewise depends only on the plain tag template.
     */
    fun supportsTableTag(): Boolean {
        return tableTagTemplate != null
    }

    /**
     * Returns the whole creation script for one table: an optional pre-script, the CREATE
     * statement, an optional post-script, then separate constraint, index, comment and tag
     * statements. A foreign key is written only when it appears in linkedRelations and inline
     * foreign keys are supported. A null linkedRelations therefore emits no foreign keys here.
     */
    fun buildCreateTableScript(pair: SyncPair, table: Table, linkedRelations: Collection<ForeignKey>?): AlterScript {
        val script = AlterScript(def().dbId)
        val tableBody = StringBuilder()

        // Tracks whether the body has an entry yet, so every later entry is preceded by a comma
        // separator only when something came before it.
        var hasAttributes = false

        // These flags record which key kinds went into the CREATE body, so the later index pass
        // skips them instead of creating them a second time.
        var primaryInlineCreated = false
        var uniqueKeyInline = false
        var uniqueIndexInline = false

        val partitionIndex = table.getIndexByType(IndexType.PARTITION)


        for (attr: Column in table.attributes) {

            // When the definition treats partition columns as part of the partition definition,
            // the partition index's columns are left out of the plain column list here.
            val inPartitionIndex = def().partitionIsColumnDefinition.value() && partitionIndex != null && partitionIndex.columns.contains(attr)

            // Only real columns of the normal or computed kind become column definitions; virtual
            // columns and other specs are skipped.
            if (!inPartitionIndex && !attr.isVirtual && (attr.spec == AttributeSpec.normal || attr.spec == AttributeSpec.computed)) {

                // The first entry starts on a new line and later ones are joined with a comma and
                // newline, so columns A, B and C give "\n\tA,\n\tB,\n\tC".
                if (hasAttributes) {
                    tableBody.append(",\n")
                } else {
                    tableBody.append("\n")
                }
                tableBody.append("\t").append(def().alterColumn.buildColumnDefinition(attr, true))

                hasAttributes = true
            }
        }

        // For each of these index types only the last non-virtual index found is kept. They are
        // written after the loop in a fixed order (partition, sort, cluster, index1, index2) and
        // also feed the ending tokens of the CREATE statement.
        var primaryKeyIndex: Index? = null
        var sortIndex: Index? = null
        var clusterIndex: Index? = null
        var partitionIndex2: Index? = null
        var index1: Index? = null
        var index2: Index? = null

        for (index: Index in table.indexes) {
            if (!index.isVirtual) {
                when (index.type) {
                    IndexType.PARTITION -> partitionIndex2 = index
                    IndexType.SORT -> sortIndex = index
                    IndexType.CLUSTER -> clusterIndex = index
                    IndexType.INDEX1 -> index1 = index
                    IndexType.INDEX2 -> index2 = index
                    IndexType.PRIMARY_KEY -> {
                        primaryKeyIndex = index
                        val alterPrimaryKey = def().alterPrimaryKey
                        val pkInline: SimpleStatement = alterPrimaryKey.inlineStatement(index)
                        // With an inline keyword defined, a one-column key is left to its column
                        // definition. A key with two or more columns uses the inline clause
                        // instead, or falls through to a separate statement when that clause is
                        // empty.
                        if (def().pkInlineKeyword.isDefined() && index.columns.size == 1) {
                            // Single-column primary key is declared inline with the column itself
                            primaryInlineCreated = true
                        } else if (!pkInline.isEmpty()) {
                            if (hasAttributes) {
                                tableBody.append(",\n")
                            }
                            tableBody.append("\t").append(pkInline)
                            hasAttributes = true
                            primaryInlineCreated = true
                        }
                    }
                    // An empty inline clause means the key is not declared inside the body, so it
                    // is created by the separate-statement pass further down.
                    IndexType.UNIQUE_KEY -> {
                        val alter = def().alterUniqueKey
                        val uKey = alter.createInlineStatement(pair, index)
                        if (!uKey.isEmpty()) {
                            if (hasAttributes) {
                                tableBody.append(",\n")
                            }
                            tableBody.append("\t").append(uKey)
                            hasAttributes = true
                            uniqueKeyInline = true
                        }
                    }
                    // Unique indexes follow the same rule as unique keys, each with its own flag.
                    IndexType.UNIQUE_INDEX -> {
                        val uIndex = def().alterUniqueIndex
                        val uIndexStmt = uIndex.createInlineStatement(pair, index)
                        if (!uIndexStmt.isEmpty()) {
                            if (hasAttributes) {
                                tableBody.append(",\n")
                            }
                            tableBody.append("\t").append(uIndexStmt)
                            hasAttributes = true
                            uniqueIndexInline = true
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // The partition clause is added only when the helper returns non-empty text; its ending
        // text is set separately on the CREATE statement.
        if (partitionIndex2 != null && !partitionIndex2.isVirtual) {
            val alter = def().alterPartition
            val whereStr = alter.createInlineStatement(pair, partitionIndex2)
            if (!whereStr.isEmpty()) {
                if (hasAttributes) {
                    tableBody.append(",\n")
                }
                tableBody.append("\t").append(whereStr)
                hasAttributes = true
            }
        }

        // Sort, cluster, index1 and index2 clauses repeat the partition pattern, each through its
        // own helper from the definition.
        if (sortIndex != null && !sortIndex.isVirtual) {
            val alter = def().alterSort
            val whereStr = alter.createInlineStatement(pair, sortIndex)
            if (!whereStr.isEmpty()) {
                if (hasAttributes) {
                    tableBody.append(",\n")
                }
                tableBody.append("\t").append(whereStr)
                hasAttributes = true
            }
        }

        if (clusterIndex != null && !clusterIndex.isVirtual) {
            val alter = def().alterCluster
            val whereStr = alter.createInlineStatement(pair, clusterIndex)
            if (!whereStr.isEmpty()) {
                if (hasAttributes) {
                    tableBody.append(",\n")
                }
                tableBody.append("\t").append(whereStr)
                hasAttributes = true
            }
        }

        if (index1 != null && !index1.isVirtual) {
            val alter = def().alterIndex1
            val alterIndex1 = alter.createInlineStatement(pair, index1)
            if (!alterIndex1.isEmpty()) {
                if (hasAttributes) {
                    tableBody.append(",\n")
                }
                tableBody.append("\t").append(alterIndex1)
                hasAttributes = true
            }
        }

        if (index2 != null && !index2.isVirtual) {
            val alter = def().alterIndex2
            val alterIndex2 = alter.createInlineStatement(pair, index2)
            if (!alterIndex2.isEmpty()) {
                if (hasAttributes) {
                    tableBody.append(",\n")
                }
                tableBody.append("\t").append(alterIndex2)
                hasAttributes = true
            }
        }

        // A foreign key goes inline only when the definition supports inline foreign keys and the
        // caller listed it in linkedRelations.
        for (fk: ForeignKey in table.relations) {
            if (def().alterForeignKey.hasInlineFk() && linkedRelations != null && linkedRelations.contains(fk) && !fk.isVirtual) {
                if (hasAttributes) {
                    tableBody.append(",\n")
                }
                tableBody.append("\t").append(def().alterForeignKey.createInlineFkStatement(fk))
                hasAttributes = true
            }
        }

        // Constraints go inline only when the definition can create them inline; otherwise they
        // are emitted as separate scripts after the CREATE statement.
        for (constraint: Constraint in table.constraints) {
            if (def().alterConstraint.hasCreateInline() && !constraint.isVirtual) {
                if (hasAttributes) {
                    tableBody.append(",\n")
                }
                tableBody.append("\t").append(def().alterConstraint.buildInlineCreate(constraint))
                hasAttributes = true
            }
        }

        // Closes the body with a newline, so an empty table still gets "\n" as its body.
        tableBody.append("\n")

        // The table's own pre-script is placed before the CREATE statement and flagged according
        // to the project's isCodeTrusted setting.
        if (table.preScript != null) {
            script.add(
                    AlterStatement(pair, table.preScript, untrusted = !table.schema.project.isCodeTrusted)
                            .set(ScriptToken.table, table.ref())
            )
        }

        // Picks the partition-table template for partition tables. For one specific database id,
        // the body comes from createTableScript instead of the collected text. Each ending token
        // is null when the table has no index of that type.
        script.add(
                AlterStatement(pair, if (table.type == TableType.PARTITION) createPartitionTableTemplate else createTableTemplate)
                        .set(ScriptToken.table, table.ref())
                        .set(ScriptToken.tableName, table.name)
                        .set(ScriptToken.schemaName, table.schema.name)
                        .set(ScriptToken.body, if (def().dbId == "DynamoDB") createTableScript(table) else tableBody.toString())
                        .set(ScriptToken.unit, table)
                        .set(ScriptToken.options, table.options)
                        .set(ScriptToken.comment, TreeUnitFilter.Companion.formatComment(table))
                        .set(ScriptToken.commentEscaped, TreeUnitFilter.Companion.formatCommentEscaped(table))
                        .set(ScriptToken.specification, table.specificationOptions)
                        .set(ScriptToken.createPkEnding, if (primaryKeyIndex != null) def().alterPrimaryKey.endingText(pair, primaryKeyIndex) else null)
                        .set(ScriptToken.createPartitionEnding, if (partitionIndex2 != null) def().alterPartition.endingText(pair, partitionIndex2) else null)
                        .set(ScriptToken.createSortEnding, if (sortIndex != null) def().alterSort.endingText(pair, sortIndex) else null)
                        .set(ScriptToken.createClusterEnding, if (clusterIndex != null) def().alterCluster.endingText(pair, clusterIndex) else null)
                        .set(ScriptToken.createIndex1Ending, if (index1 != null) def().alterIndex1.endingText(pair, index1) else null)
                        .set(ScriptToken.createIndex2Ending, if (index2 != null) def().alterIndex2.endingText(pair, index2) else null)
                        .set(ScriptToken.syncPair, pair)
                        .creates(table)
        )

        // The post-script follows the CREATE statement and receives only the table reference and
        // name tokens.
        if (table.postScript != null) {
            script.add(
                    AlterStatement(pair, table.postScript, untrusted = !table.schema.project.isCodeTrusted)
                            .set(ScriptToken.table, table.ref())
                            .set(ScriptToken.tableName, table.name)
            )
        }

        // When constraints cannot be inlined, each gets its own create script, and a comment
        // statement when it has a comment and comments are supported.
        if (!def().alterConstraint.hasCreateInline()) {
            for (constraint: Constraint in table.constraints) {
                val alterConstraint = def().alterConstraint
                script.addAll(
                        alterConstraint.buildCreateScript(pair, constraint).resetSortOrder()
                )
                if (constraint.comment != null && def().alterConstraint.hasComment()) {
                    script.add(def().alterConstraint.buildCommentStatement(pair, null, constraint).addDependency(constraint, 60).setSortOrder(11000))

                }
            }
        }

        // Indexes not written inline into the CREATE body get their own statements
        val indexScript = AlterScript(script.dbId)
        for (index: Index in table.indexes) {
            if (!index.isVirtual) {
                when (index.type) {
                    IndexType.PRIMARY_KEY -> {
                        if (!primaryInlineCreated) {
                            val alter = def().alterPrimaryKey
                            indexScript.addAll(alter.createScript(pair, index))
                        }
                    }
                    IndexType.UNIQUE_KEY -> {
                        if (!uniqueKeyInline) {
                            val alter = def().alterUniqueKey
                            indexScript.addAll(alter.createScript(pair, index))
                        }
                    }
                    IndexType.UNIQUE_INDEX -> {
                        if (!uniqueIndexInline) {
                            val alter = def().alterUniqueIndex
                            indexScript.addAll(alter.createScript(pair, index))
                        }
                    }
                    IndexType.NORMAL -> {
                        val alter = def().alterNormalIndex
                        indexScript.addAll(alter.createScript(pair, index))
                    }
                    else -> {
                    }
                }
            }
        }
        // The index statements are sorted among themselves and their sort orders reset before they
        // join the main script.
        indexScript.sort()
        indexScript.resetSortOrder()
        script.addAll(indexScript)


        // Index comments are added only for non-virtual indexes whose alter helper reports comment
        // support; other index types get no comment.
        for (index: Index in table.indexes) {
            if (index.comment != null && !index.isVirtual) {
                when (index.type) {
                    IndexType.PRIMARY_KEY -> {
                        if (def().alterPrimaryKey.hasComment()) {
                            val alter = def().alterPrimaryKey
                            script.add(alter.commentStatement(pair, null, index))
                        }
                    }
                    IndexType.UNIQUE_KEY -> {
                        if (def().alterUniqueKey.hasComment()) {
                            val alter = def().alterUniqueKey
                            script.add(alter.commentStatement(pair, null, index))
                        }
                    }
                    IndexType.UNIQUE_INDEX -> {
                        if (def().alterUniqueIndex.hasComment()) {
                            val alter = def().alterUniqueIndex
                            script.add(alter.commentStatement(pair, null, index))
                        }
                    }
                    IndexType.NORMAL -> {
                        if (def().alterNormalIndex.hasComment()) {
                            val alter = def().alterNormalIndex
                            script.add(alter.commentStatement(pair, null, index))
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // The table comment goes through def().alterTable rather than this instance. It depends on
        // the table with weight 60 and sort order 11000, like the other comment statements.
        if (table.comment != null && def().alterTable.supportsTableComment() && !table.isVirtual) {
            script.add(def().alterTable.buildTableCommentStatement(pair, null, table).addDependency(table, 60).setSortOrder(11000))
        }

        for (attr: Column in table.attributes) {
            if (!attr.isVirtual && attr.comment != null && def().alterColumn.supportsComment()) {
                script.add(def().alterColumn.buildCommentScript(pair, null, attr).addDependency(attr, 60).setSortOrder(11000))
            }
        }

        // For each tag name the definition imports, the table and each of its columns get a tag
        // statement when they carry a value for that tag.
        for (importTag in def().importTagsList()) {
            if (table.commentTags[importTag] != null && def().alterTable.supportsTableTag() && !table.isVirtual) {
                script.add(def().alterTable.buildTableTagStatement(pair, null, table, importTag))
            }

            for (attr: Column in table.attributes) {
                if (!attr.isVirtual && attr.commentTags[importTag] != null && def().alterColumn.supportsTag()) {
                    script.add(def().alterColumn.buildTagScript(pair, null, attr, importTag))
                }
            }

        }

        // Constraint comments are added here for every non-virtual constraint with a comment,
        // whichever way the constraint itself was created.
        for (constraint: Constraint in table.constraints) {
            if (constraint.comment != null && def().alterConstraint.hasComment() && !constraint.isVirtual) {
                val alterConstraint = def().alterConstraint
                script.add(
                        alterConstraint.buildCommentStatement(pair, null, constraint).addDependency(constraint, 60).setSortOrder(11000)
                )
            }
        }


        // Foreign key comments are written only for foreign keys that were placed inline in the
        // body above.
        for (fk: ForeignKey in table.relations) {
            if (def().alterForeignKey.hasInlineFk() && linkedRelations != null && linkedRelations.contains(fk)
                    && fk.comment != null && def().alterForeignKey.hasCommentFk() && !fk.isVirtual) {
                val alterForeignKey = def().alterForeignKey
                script.add(
                        alterForeignKey.commentFkStatement(pair, null, fk).addDependency(fk, 60).setSortOrder(11000)
                )
            }
        }

        // The whole script depends on the table with weight 20. Its sort order is the table's
        // syncPriority unless that is -1, so a priority of 5 gives 5 and -1 gives 1000.
        script.addDependency(table, 20)
                .setSortOrder(if (table.syncPriority != -1) table.syncPriority else 1000)

        return script
    }

    /**
     * Old-table tokens name the existing table and new-table tokens its target: newName is the
     * formatted name and newNamePlain the table itself. The statement depends on the new table and
     * sorts at 600.
     */
    fun buildRenameTableScript(pair: SyncPair, oldTable: Table, newTable: Table): AlterScript {
        return AlterScript(def().dbId,
                AlterStatement(pair, renameTableTemplate)
                        .set(ScriptToken.schema, oldTable.schema.ref())
                        .set(ScriptToken.schemaName, oldTable.schema.name)
                        .set(ScriptToken.catalogName, oldTable.schema.getCatalogName(pair.mapping))
                        .set(ScriptToken.table, oldTable.ref())
                        .set(ScriptToken.tableName, oldTable.name)
                        .set(ScriptToken.newTable, newTable.ref())
                        .set(ScriptToken.newName, DbmsDef.Companion.formatName(newTable))
                        .set(ScriptToken.newNamePlain, newTable)
                        .set(ScriptToken.unit, newTable)
        ).addDependency(newTable, 30).setSortOrder(600)
    }

    /**
     * Chooses a template from the comment states: no old table or no old comment gives the create
     * template, both comments present give the change template, and an old comment with none now
     * gives the drop template.
     */
    fun buildTableCommentStatement(pair: SyncPair, oldTable: Table?, newTable: Table): AlterStatement {
        val template: String?
        if (oldTable == null || oldTable.comment == null) {
            template = tableCommentTemplate
        } else if (newTable.comment != null) {
            template = changeTableCommentTemplate
        } else {
            template = dropTableCommentTemplate
        }
        return AlterStatement(pair, template)
                .set(ScriptToken.table, newTable.ref())
                .set(ScriptToken.tableName, newTable.name)
                .set(ScriptToken.schema, newTable.schema.ref())
                .set(ScriptToken.schemaName, newTable.schema.name)
                .set(ScriptToken.catalogName, newTable.schema.getCatalogName(pair.mapping))
                .set(ScriptToken.comment, TreeUnitFilter.Companion.formatComment(newTable))
                .set(ScriptToken.commentEscaped, TreeUnitFilter.Companion.formatCommentEscaped(newTable))
                .set(ScriptToken.syncPair, pair)
                .set(ScriptToken.unit, newTable)
                .addDependency(newTable, 60)
                .setSortOrder(11000)

    }

    /**
     * Starts from the plain tag template and switches only when the old table had this tag: to
     * change if the new table still has it, otherwise to drop. The tag value has its quotes
     * escaped by the definition.
     */
    fun buildTableTagStatement(pair: SyncPair, oldTable: Table?, newTable: Table, tagName: String): AlterStatement {
        var template = tableTagTemplate
        if (oldTable?.commentTags?.get(tagName) != null) {
            template = if (newTable.commentTags[tagName] != null) changeTableTagTemplate else dropTableTagTemplate
        }
        return AlterStatement(pair, template)
                .set(ScriptToken.table, newTable.ref())
                .set(ScriptToken.tableName, newTable.name)
                .set(ScriptToken.schema, newTable.schema.ref())
                .set(ScriptToken.schemaName, newTable.schema.name)
                .set(ScriptToken.catalogName, newTable.schema.getCatalogName(pair.mapping))
                .set(ScriptToken.tagName, tagName)
                .set(ScriptToken.tagValue, def().escapeQuotes(newTable.commentTags[tagName]))
                .set(ScriptToken.syncPair, pair)
                .set(ScriptToken.unit, newTable)
                .addDependency(newTable, 60)
                .setSortOrder(11000)

    }

    /**
     * Builds a single drop statement; unlike the other builders it sets no dependency or sort
     * order on the script.
     */
    fun buildDropTableScript(pair: SyncPair, table: Table): AlterScript {
        return AlterScript(def().dbId,
                AlterStatement(pair, dropTableTemplate)
                        .set(ScriptToken.schema, table.schema.ref())
                        .set(ScriptToken.schemaName, table.schema.name)
                        .set(ScriptToken.table, table.ref())
                        .set(ScriptToken.tableName, table.name)
        )
    }

}
