/*
 * Describes one database kind for script generation. It exposes statement templates, flags,
 * numbers and builders, and quotes and folds identifiers. The constructor loads the kind's
 * properties through loadDefinition, layered over the kind it inherits from and finally Generic,
 * and keeps loaded layers in a shared cache. Every lookup goes through rawValue, which checks the
 * user store before the shipped and inherited values. The typed handles and the lazily built
 * statement builders all receive this definition. quote combines identifierQuotes, the
 * plainIdentifier pattern, the reserved keywords and letterCases.
 */
package com.alravia.dbschema.dbms

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.DbUnit
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import java.util.concurrent.ConcurrentHashMap
import unnamed.ColumnSqlBuilder
import unnamed.ConstraintScripts
import unnamed.ForeignKeyScripts
import unnamed.IndexAlterBuilder
import unnamed.MaterializedViewAlterBuilder
import unnamed.PlSqlAlterBuilder
import unnamed.PrincipalAlterBuilder
import unnamed.SchemaAlterBuilder
import unnamed.SequenceAlterBuilder
import unnamed.TableAlterBuilder
import unnamed.UserDataTypeAlter
import unnamed.ViewAlter
import java.io.InputStream
import java.util.Properties
import unnamed.CaseStyle

/**
 * The definition of a database kind: its statement templates, names and flags, read from
 * `dbms/<dbId>/dbms.properties` on the class path. A definition may name the kind it builds on with
 * `inherits=<dbId>`; every chain ends in the `Generic` definition. Templates take `${token}`
 * placeholders, named after [unnamed.ScriptToken].
 *
 * Values the user changes are kept in [root], which is read before the shipped definition.
 */
open class DbmsDef(dbId: String, parentId: String?) {

    /**
     * Held privately so the two accessors below can both return it without a second backing field.
     */
    private val id: String = dbId

    /**
     * The JvmName is needed because the property getter and getDbId() below would both compile to
     * getDbId on the JVM and clash.
     */
    @get:JvmName("dbIdProperty")
    val dbId: String get() = id

    fun getDbId(): String = id

    /** The shipped definition, with the inherited definitions as its defaults. */
    private val definition: Properties = loadDefinition(dbId, parentId)

    /** The kind this one builds on, or null for the generic kind. */
    val parentDbId: String? = (definition["inherits"] as String?)?.trim()?.takeIf { it.isNotEmpty() && it != dbId } ?: parentId

    /** The user's own values for this kind. */
    val root: DbmsUserStore = DbmsUserStore(dbId)

    /** The value of [key]: the user's value, else this definition's, else an inherited one. */
    fun rawValue(key: String): String? = root.get(key) ?: definition.getProperty(key)

    /**
     * Each template handle is built from this definition and the property key it reads. The key
     * string must match the name in dbms.properties, so renaming a field does not change which
     * property it uses.
     */
    val clusterCreate = DbmsText(this, "clusterCreate")
    val clusterCreateEnding = DbmsText(this, "clusterCreateEnding")
    val clusterCreateInline = DbmsText(this, "clusterCreateInline")
    val clusterDrop = DbmsText(this, "clusterDrop")
    val clusterRename = DbmsText(this, "clusterRename")
    val columnAlias = DbmsText(this, "columnAlias")
    val columnChangeComment = DbmsText(this, "columnChangeComment")
    val columnChangeTag = DbmsText(this, "columnChangeTag")
    val columnComment = DbmsText(this, "columnComment")
    val columnCreate = DbmsText(this, "columnCreate")
    val columnCreateComputed = DbmsText(this, "columnCreateComputed")
    val columnCreateComputedInline = DbmsText(this, "columnCreateComputedInline")
    val columnCreateInline = DbmsText(this, "columnCreateInline")
    val columnDefault = DbmsText(this, "columnDefault")
    val columnDrop = DbmsText(this, "columnDrop")
    val columnDropComment = DbmsText(this, "columnDropComment")
    val columnDropIdentity = DbmsText(this, "columnDropIdentity")
    val columnDropMandatory = DbmsText(this, "columnDropMandatory")
    val columnDropSerial = DbmsText(this, "columnDropSerial")
    val columnDropTag = DbmsText(this, "columnDropTag")
    val columnModifyType = DbmsText(this, "columnModifyType")
    val columnNotNull = DbmsText(this, "columnNotNull")
    val columnNull = DbmsText(this, "columnNull")
    val columnNullInline = DbmsText(this, "columnNullInline")
    val columnRemoveDefault = DbmsText(this, "columnRemoveDefault")
    val columnRename = DbmsText(this, "columnRename")
    val columnSetDefault = DbmsText(this, "columnSetDefault")
    val columnSetIdentity = DbmsText(this, "columnSetIdentity")
    val columnSetMandatory = DbmsText(this, "columnSetMandatory")
    val columnSetSerial = DbmsText(this, "columnSetSerial")
    val columnTag = DbmsText(this, "columnTag")
    val columnUnsigned = DbmsText(this, "columnUnsigned")
    val constraintComment = DbmsText(this, "constraintComment")
    val constraintCreate = DbmsText(this, "constraintCreate")
    val constraintCreateInline = DbmsText(this, "constraintCreateInline")
    val constraintDrop = DbmsText(this, "constraintDrop")
    val constraintRename = DbmsText(this, "constraintRename")
    val databaseCreate = DbmsText(this, "databaseCreate")
    val defaultClusterName = DbmsText(this, "defaultClusterName")
    val defaultConstraintName = DbmsText(this, "defaultConstraintName")
    val defaultDatabase = DbmsText(this, "defaultDatabase")
    val defaultForeignKeyName = DbmsText(this, "defaultForeignKeyName")
    val defaultFunctionText = DbmsText(this, "defaultFunctionText")
    val defaultIndex1Name = DbmsText(this, "defaultIndex1Name")
    val defaultIndex2Name = DbmsText(this, "defaultIndex2Name")
    val defaultIndexName = DbmsText(this, "defaultIndexName")
    val defaultPartitionName = DbmsText(this, "defaultPartitionName")
    val defaultPrimaryKeyName = DbmsText(this, "defaultPrimaryKeyName")
    val defaultSchema = DbmsText(this, "defaultSchema")
    val defaultSequenceName = DbmsText(this, "defaultSequenceName")
    val defaultSortName = DbmsText(this, "defaultSortName")
    val defaultTableName = DbmsText(this, "defaultTableName")
    val defaultTableStorage = DbmsText(this, "defaultTableStorage")
    val defaultUniqueKeyName = DbmsText(this, "defaultUniqueKeyName")
    val defaultUrlParam = DbmsText(this, "defaultUrlParam")
    val defaultUrlParam2 = DbmsText(this, "defaultUrlParam2")
    val defaultUrlParam3 = DbmsText(this, "defaultUrlParam3")
    val defaultUrlParam4 = DbmsText(this, "defaultUrlParam4")
    val defaultUrlParam5 = DbmsText(this, "defaultUrlParam5")
    val driverVersionToIgnore = DbmsText(this, "driverVersionToIgnore")
    val duplicateIndexesOptions = DbmsText(this, "duplicateIndexesOptions")
    val fkAlias = DbmsText(this, "fkAlias")
    val fkChangeComment = DbmsText(this, "fkChangeComment")
    val fkComment = DbmsText(this, "fkComment")
    val fkCreate = DbmsText(this, "fkCreate")
    val fkCreateInline = DbmsText(this, "fkCreateInline")
    val fkDeleteCascade = DbmsText(this, "fkDeleteCascade")
    val fkDeleteNoAction = DbmsText(this, "fkDeleteNoAction")
    val fkDeleteRestrict = DbmsText(this, "fkDeleteRestrict")
    val fkDeleteSetNull = DbmsText(this, "fkDeleteSetNull")
    val fkDrop = DbmsText(this, "fkDrop")
    val fkDropComment = DbmsText(this, "fkDropComment")
    val fkRename = DbmsText(this, "fkRename")
    val fkUpdateCascade = DbmsText(this, "fkUpdateCascade")
    val fkUpdateNoAction = DbmsText(this, "fkUpdateNoAction")
    val fkUpdateRestrict = DbmsText(this, "fkUpdateRestrict")
    val fkUpdateSetNull = DbmsText(this, "fkUpdateSetNull")
    val groovyCustomCode = DbmsText(this, "groovyCustomCode")
    val index1Create = DbmsText(this, "index1Create")
    val index1CreateEnding = DbmsText(this, "index1CreateEnding")
    val index1CreateInline = DbmsText(this, "index1CreateInline")
    val index1Drop = DbmsText(this, "index1Drop")
    val index1Rename = DbmsText(this, "index1Rename")
    val index2Create = DbmsText(this, "index2Create")
    val index2CreateEnding = DbmsText(this, "index2CreateEnding")
    val index2CreateInline = DbmsText(this, "index2CreateInline")
    val index2Drop = DbmsText(this, "index2Drop")
    val index2Rename = DbmsText(this, "index2Rename")
    val indexComment = DbmsText(this, "indexComment")
    val indexCreate = DbmsText(this, "indexCreate")
    val indexDrop = DbmsText(this, "indexDrop")
    val indexRename = DbmsText(this, "indexRename")
    val materializedViewComment = DbmsText(this, "materializedViewComment")
    val materializedViewDrop = DbmsText(this, "materializedViewDrop")
    val partitionCreate = DbmsText(this, "partitionCreate")
    val partitionCreateEnding = DbmsText(this, "partitionCreateEnding")
    val partitionCreateInline = DbmsText(this, "partitionCreateInline")
    val partitionDrop = DbmsText(this, "partitionDrop")
    val partitionRename = DbmsText(this, "partitionRename")
    val pkComment = DbmsText(this, "pkComment")
    val pkCreate = DbmsText(this, "pkCreate")
    val pkCreateEnding = DbmsText(this, "pkCreateEnding")
    val pkCreateEnforcingIndex = DbmsText(this, "pkCreateEnforcingIndex")
    val pkCreateInline = DbmsText(this, "pkCreateInline")
    val pkDrop = DbmsText(this, "pkDrop")
    val pkInlineKeyword = DbmsText(this, "pkInlineKeyword")
    val pkRename = DbmsText(this, "pkRename")
    val schemaAlias = DbmsText(this, "schemaAlias")
    val schemaChangeComment = DbmsText(this, "schemaChangeComment")
    val schemaComment = DbmsText(this, "schemaComment")
    val schemaCreate = DbmsText(this, "schemaCreate")
    val schemaDrop = DbmsText(this, "schemaDrop")
    val schemaDropComment = DbmsText(this, "schemaDropComment")
    val schemaRename = DbmsText(this, "schemaRename")
    val searchContains = DbmsText(this, "searchContains")
    val searchRegex = DbmsText(this, "searchRegex")
    val searchRegexIgnoreCase = DbmsText(this, "searchRegexIgnoreCase")
    val searchWholeWord = DbmsText(this, "searchWholeWord")
    val searchWholeWordIgnoreCase = DbmsText(this, "searchWholeWordIgnoreCase")
    val securityGrantCreate = DbmsText(this, "securityGrantCreate")
    val securityGrantDrop = DbmsText(this, "securityGrantDrop")
    val securityGrantOnKeywords = DbmsText(this, "securityGrantOnKeywords")
    val securityRoleCreate = DbmsText(this, "securityRoleCreate")
    val securityRoleGrantTo = DbmsText(this, "securityRoleGrantTo")
    val securityRoleGrantToRole = DbmsText(this, "securityRoleGrantToRole")
    val securityRoleRename = DbmsText(this, "securityRoleRename")
    val securityRoleRevokeFrom = DbmsText(this, "securityRoleRevokeFrom")
    val securityRoleRevokeFromRole = DbmsText(this, "securityRoleRevokeFromRole")
    val securityUserCreate = DbmsText(this, "securityUserCreate")
    val securityUserRename = DbmsText(this, "securityUserRename")
    val selectHint = DbmsText(this, "selectHint")
    val sequenceChangeComment = DbmsText(this, "sequenceChangeComment")
    val sequenceComment = DbmsText(this, "sequenceComment")
    val sequenceCreate = DbmsText(this, "sequenceCreate")
    val sequenceDrop = DbmsText(this, "sequenceDrop")
    val procedureDrop = DbmsText(this, "procedureDrop")
    val functionDrop = DbmsText(this, "functionDrop")
    val triggerDrop = DbmsText(this, "triggerDrop")
    val ruleDrop = DbmsText(this, "ruleDrop")
    val sequenceDropComment = DbmsText(this, "sequenceDropComment")
    val sortCreate = DbmsText(this, "sortCreate")
    val sortCreateEnding = DbmsText(this, "sortCreateEnding")
    val sortCreateInline = DbmsText(this, "sortCreateInline")
    val sortDrop = DbmsText(this, "sortDrop")
    val sortRename = DbmsText(this, "sortRename")
    val systemDatabasesAlias = DbmsText(this, "systemDatabasesAlias")
    val tableAlias = DbmsText(this, "tableAlias")
    val tableChangeComment = DbmsText(this, "tableChangeComment")
    val tableChangeTag = DbmsText(this, "tableChangeTag")
    val tableComment = DbmsText(this, "tableComment")
    val tableCreate = DbmsText(this, "tableCreate")
    val tableCreatePartition = DbmsText(this, "tableCreatePartition")
    val tableDrop = DbmsText(this, "tableDrop")
    val tableDropComment = DbmsText(this, "tableDropComment")
    val tableDropTag = DbmsText(this, "tableDropTag")
    val tableOptions = DbmsText(this, "tableOptions")
    val tableRename = DbmsText(this, "tableRename")
    val tableTag = DbmsText(this, "tableTag")
    val uniqueIndexComment = DbmsText(this, "uniqueIndexComment")
    val uniqueIndexCreate = DbmsText(this, "uniqueIndexCreate")
    val uniqueIndexCreateInline = DbmsText(this, "uniqueIndexCreateInline")
    val uniqueIndexDrop = DbmsText(this, "uniqueIndexDrop")
    val uniqueIndexRename = DbmsText(this, "uniqueIndexRename")
    val uniqueKeyComment = DbmsText(this, "uniqueKeyComment")
    val uniqueKeyCreate = DbmsText(this, "uniqueKeyCreate")
    val uniqueKeyCreateInline = DbmsText(this, "uniqueKeyCreateInline")
    val uniqueKeyDrop = DbmsText(this, "uniqueKeyDrop")
    val uniqueKeyRename = DbmsText(this, "uniqueKeyRename")
    val userDataTypeAddEnumLabel = DbmsText(this, "userDataTypeAddEnumLabel")
    val userDataTypeComment = DbmsText(this, "userDataTypeComment")
    val userDataTypeCreateExtension = DbmsText(this, "userDataTypeCreateExtension")
    val userDataTypeDeclaration = DbmsText(this, "userDataTypeDeclaration")
    val userDataTypeDrop = DbmsText(this, "userDataTypeDrop")
    val userDataTypeRename = DbmsText(this, "userDataTypeRename")
    val userDataTypeRenameEnumLabel = DbmsText(this, "userDataTypeRenameEnumLabel")
    val viewChangeComment = DbmsText(this, "viewChangeComment")
    val viewComment = DbmsText(this, "viewComment")
    val viewDrop = DbmsText(this, "viewDrop")
    val viewDropComment = DbmsText(this, "viewDropComment")
    /**
     * Renamed for the JVM because getAutoLetterCases() below would otherwise clash with the
     * generated getter.
     */
    @get:JvmName("autoLetterCasesFlag")
    val autoLetterCases = DbmsFlag(this, "autoLetterCases")
    /**
     * Renamed for the JVM for the same clash, with getPrefixTableWithSchema() below.
     */
    @get:JvmName("prefixTableWithSchemaFlag")
    val prefixTableWithSchema = DbmsFlag(this, "prefixTableWithSchema")
    val queriesUsesCatalogAndSchema = DbmsFlag(this, "queriesUsesCatalogAndSchema")
    val reverseEngineerUsingDDL = DbmsFlag(this, "reverseEngineerUsingDDL")
    val identityOnAllColumns = DbmsFlag(this, "identityOnAllColumns")
    val pkCanUseNonMandatoryColumns = DbmsFlag(this, "pkCanUseNonMandatoryColumns")
    val useDefaultSchema = DbmsFlag(this, "useDefaultSchema")
    val fkPeriodOnTemporalKey = DbmsFlag(this, "fkPeriodOnTemporalKey")
    val createNewForeignKeysAsVirtual = DbmsFlag(this, "createNewForeignKeysAsVirtual")
    val hasJDBCDriverOnWeb = DbmsFlag(this, "hasJDBCDriverOnWeb")
    val searchSupported = DbmsFlag(this, "searchSupported")
    val partitionIsColumnDefinition = DbmsFlag(this, "partitionIsColumnDefinition")
    val pkIndexAllowVirtual = DbmsFlag(this, "pkIndexAllowVirtual")
    val useLimit = DbmsFlag(this, "useLimit")
    val useOffset = DbmsFlag(this, "useOffset")
    val useOrderBy = DbmsFlag(this, "useOrderBy")
    val securityGrantOption = DbmsFlag(this, "securityGrantOption")
    val loadConstraintRemoveBrackets = DbmsFlag(this, "loadConstraintRemoveBrackets")
    /**
     * Unlike the flags above, this builds a new DbmsFlag on every read and returns only its value,
     * so callers get a Boolean rather than the handle.
     */
    val runsStatementsAsHostScript: Boolean get() = DbmsFlag(this, "runsStatementsAsHostScript").value
    val usesGenericSettings: Boolean get() = DbmsFlag(this, "usesGenericSettings").value
    /**
     * The number passed after the key is handed to DbmsNumber with it; 128, 0, 0 and 100 are the
     * values given for these four keys.
     */
    val maxColumnNameLength = DbmsNumber(this, "maxColumnNameLength", 128)
    val defaultPort = DbmsNumber(this, "defaultPort", 0)
    val loadTimeout = DbmsNumber(this, "loadTimeout", 0)
    /**
     * Built anew on each read and converted with number(), so callers receive an Int rather than a
     * DbmsNumber.
     */
    val sqlRecordsPerPage: Int get() = DbmsNumber(this, "sqlRecordsPerPage", 100).number()
    val securitySystemPrincipals = DbmsList(this, "securitySystemPrincipals")
    val columnIdentityOptions = DbmsIdentityOptions(this, "columnIdentityOptions")

    // ---- statement builders, one per kind of object ----
    val alterColumn: ColumnSqlBuilder by lazy { ColumnSqlBuilder(this) }
    val alterTable: TableAlterBuilder by lazy { TableAlterBuilder(this) }
    val alterConstraint: ConstraintScripts by lazy { ConstraintScripts(this) }
    val alterForeignKey: ForeignKeyScripts by lazy { ForeignKeyScripts(this) }
    val alterSchema: SchemaAlterBuilder by lazy { SchemaAlterBuilder(this) }
    val alterSequence: SequenceAlterBuilder by lazy { SequenceAlterBuilder(this) }
    val alterPlSql: PlSqlAlterBuilder by lazy { PlSqlAlterBuilder(this) }
    internal val alterView: ViewAlter by lazy { ViewAlter(this) }
    val alterMaterializedView: MaterializedViewAlterBuilder by lazy { MaterializedViewAlterBuilder(this) }
    internal val alterUserDataType: UserDataTypeAlter by lazy { UserDataTypeAlter(this) }
    private val principalAlter: PrincipalAlterBuilder by lazy { PrincipalAlterBuilder(this) }
    /**
     * One index builder per IndexType, created on demand; the concurrent map lets several threads
     * ask for the same type.
     */
    private val alterIndexes = ConcurrentHashMap<IndexType, IndexAlterBuilder>()

    /**
     * Java-facing accessor for the private lazy principal builder; repeated calls return the same
     * instance.
     */
    fun getAlterPrincipal(): PrincipalAlterBuilder = principalAlter

    /**
     * computeIfAbsent creates the builder atomically at most once per type, so the getters below
     * return the same instance on each read.
     */
    fun getAlterIndex(type: IndexType): IndexAlterBuilder = alterIndexes.computeIfAbsent(type) { IndexAlterBuilder(this, it) }

    val alterPrimaryKey: IndexAlterBuilder get() = getAlterIndex(IndexType.PRIMARY_KEY)
    val alterUniqueKey: IndexAlterBuilder get() = getAlterIndex(IndexType.UNIQUE_KEY)
    val alterUniqueIndex: IndexAlterBuilder get() = getAlterIndex(IndexType.UNIQUE_INDEX)
    val alterNormalIndex: IndexAlterBuilder get() = getAlterIndex(IndexType.NORMAL)
    val alterPartition: IndexAlterBuilder get() = getAlterIndex(IndexType.PARTITION)
    val alterSort: IndexAlterBuilder get() = getAlterIndex(IndexType.SORT)
    val alterCluster: IndexAlterBuilder get() = getAlterIndex(IndexType.CLUSTER)
    val alterIndex1: IndexAlterBuilder get() = getAlterIndex(IndexType.INDEX1)
    val alterIndex2: IndexAlterBuilder get() = getAlterIndex(IndexType.INDEX2)

    /** Tag names read from comments at import, from the definition's importTags list. */
    fun importTagsList(): List<String> =
        rawValue("importTags")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    fun getAutoLetterCases(): DbmsFlag = autoLetterCases
    fun getPrefixTableWithSchema(): DbmsFlag = prefixTableWithSchema

    /** How the database folds unquoted names: lower, upper, or keeps them as written. */
    val letterCases: CaseStyle
        /**
         * Renamed for the JVM because getLetterCases() below would otherwise clash. The value is
         * matched against the CaseStyle names ignoring case, so "UPPER" gives upper. A missing or
         * unknown value falls back to mixed, and the value is re-read on every access.
         */
        @JvmName("letterCasesValue")
        get() = rawValue("letterCases")?.trim()?.let { v -> CaseStyle.entries.firstOrNull { it.name.equals(v, ignoreCase = true) } } ?: CaseStyle.mixed

    fun getLetterCases(): CaseStyle = letterCases

    /** The schema created with a new project when the kind uses a default schema; null for none. */
    val namedDefaultSchema: String?
        get() = if (useDefaultSchema.value) defaultSchema.text else null

    /** Opening and closing identifier quote. */
    open fun identifierQuotes(): Pair<String, String> =
        Pair(rawValue("quoteStart") ?: "\"", rawValue("quoteEnd") ?: rawValue("quoteStart") ?: "\"")

    /**
     * Unlike quote, this always wraps the text. A null name gives just the two quote characters,
     * for example "" with double quotes.
     */
    fun quoteAlways(name: String?): String {
        val (open, close) = identifierQuotes()
        // Doubling: a"b becomes "a""b". Replacement is skipped for an empty closing quote, because
        // replacing an empty string would insert text between every character.
        val text = name ?: ""
        // A closing quote inside the name is doubled, as SQL does.
        return open + (if (close.isNotEmpty()) text.replace(close, close + close) else text) + close
    }

    /**
     * Read once per definition on first use and then kept. Splitting is on commas, spaces and
     * newlines, with each word upper-cased. A reservedKeywords value changed in the user store
     * after that first use is not seen.
     */
    private val reservedKeywords: Set<String> by lazy {
        (rawValue("reservedKeywords") ?: "").split(',', ' ', '\n').map { it.trim().uppercase() }.filter { it.isNotEmpty() }.toSet()
    }

    /**
     * Comparison ignores case because both sides are upper-cased: "order", "Order" and "ORDER" all
     * match a listed ORDER. Null is never a keyword.
     */
    fun isReservedKeyword(name: String?): Boolean = name != null && name.uppercase() in reservedKeywords

    /** True when [name] can stand unquoted: a plain identifier, in the letter case the database folds to, and no keyword. */
    fun isPlainIdentifier(name: String): Boolean {
        // matches requires the whole name to fit the pattern, so "my-col", "2nd" and the empty
        // string fail, as does any listed keyword.
        if (!plainIdentifier.matches(name) || isReservedKeyword(name)) return false
        // On a folding database a name in the other case must be quoted. Under lower, "Name"
        // returns false, because unquoted it would be read as "name".
        return when (letterCases) {
            CaseStyle.lower -> name == name.lowercase()
            CaseStyle.upper -> name == name.uppercase()
            // lowerc and mixed accept any letter case, so only the pattern and the keyword list
            // decide.
            CaseStyle.lowerc, CaseStyle.mixed -> true
        }
    }

    /** [name] quoted when it needs quotes on this database; a name that is already quoted stays as it is. */
    fun quote(name: String?): String {
        // Null gives an empty string here, whereas quoteAlways would give a pair of quotes.
        if (name == null) return ""
        val (open, close) = identifierQuotes()
        // The length check keeps a lone quote character, where the open and close quotes are the
        // same, from counting as already quoted. "[x]" passes unchanged where the quotes are
        // brackets.
        if (name.length >= 2 && name.startsWith(open) && name.endsWith(close)) return name
        // Example with double quotes on a lower-folding kind: customer stays customer, while
        // "Order Items" and Customer are both wrapped in quotes.
        return if (isPlainIdentifier(name)) name else quoteAlways(name)
    }

    /** [name] in the letter case this database folds unquoted names to. */
    fun toDefaultCases(name: String?): String {
        // Null gives an empty string. Otherwise, under upper, "Orders" becomes "ORDERS", while
        // lowerc and mixed return the name untouched.
        if (name == null) return ""
        return when (letterCases) {
            CaseStyle.lower -> name.lowercase()
            CaseStyle.upper -> name.uppercase()
            CaseStyle.lowerc, CaseStyle.mixed -> name
        }
    }

    /** Names of units, or plain strings, each quoted as needed, joined by ", ". */
    fun identifierCommaList(items: Collection<*>?): String =
        items.orEmpty().joinToString(", ") { quote(nameOfItem(it)) }

    /** The names as JSON strings, joined by ", ", as document database scripts take them. */
    fun jsonIdentifierCommaList(items: Collection<*>?): String =
        items.orEmpty().joinToString(", ") { jsonString(nameOfItem(it)) }

    /** The columns of [index], each with its options such as DESC, joined by ", ". */
    fun indexColumnsWithOptions(index: Index): String =
        index.columns_2.joinToString(", ") { column ->
            val options = index.getColumnOptions(column)
            // Options are trimmed and only added after a single space when not blank: a column id
            // with options "DESC " gives id DESC, and null or blank options give just the quoted
            // name.
            quote(column.getName()) + if (options.isNullOrBlank()) "" else " " + options.trim()
        }

    /** Single quotes in [text] doubled, for use inside a text literal. */
    fun escapeQuotes(text: String?): String? = text?.replace("'", "''")

    companion object {
        // ASCII letters, digits and underscores only, not starting with a digit; any other
        // character makes quote wrap the name.
        private val plainIdentifier = Regex("[A-Za-z_][A-Za-z0-9_]*")

        /** Matches a `${token}` placeholder of a template. */
        @JvmField
        val scriptRegex = Regex("\\$\\{[A-Za-z_][A-Za-z0-9_]*}")

        // Holds only definitions loaded without an explicit parent, keyed by dbId. It is shared by
        // all instances, and definitionOf also reads through it when building default chains.
        private val definitions = java.util.concurrent.ConcurrentHashMap<String, Properties>()

        /** The definition of [dbId], with what it inherits as defaults; empty for a kind with no file. */
        @JvmStatic
        fun definitionOf(dbId: String): Properties = definitions[dbId] ?: loadDefinition(dbId, null)

        private fun loadDefinition(dbId: String, parentId: String?): Properties {
            // The cache is used and filled only when no parent is passed. A constructor call with
            // a parentId re-reads the file and builds a fresh, uncached Properties each time.
            definitions[dbId]?.let { if (parentId == null) return it }
            val own = Properties()
            // A missing resource leaves own empty, so the kind still resolves every key through
            // its inherited chain.
            readResource("dbms/$dbId/dbms.properties")?.use { own.load(it) }
            // The kind's own file may name a nearer kind than its class does (MariaDbAws: MariaDb, not MySql).
            val parent = own.getProperty("inherits")?.trim()?.takeIf { it.isNotEmpty() } ?: parentId
            // Generic has no defaults and ends every chain. A named parent other than the kind
            // itself is used next, and anything else falls back to Generic.
            val defaults = when {
                dbId == GENERIC -> null
                parent != null && parent != dbId -> definitionOf(parent)
                else -> definitionOf(GENERIC)
            }
            // The chain is a java.util.Properties default chain: getProperty consults the own
            // entries first, then each parent layer. Map-style get, as used for parentDbId, sees
            // only the own entries.
            val result = Properties(defaults)
            result.putAll(own)
            // Only parent-less loads are cached, which matches the check at the start of this
            // method.
            if (parentId == null) definitions[dbId] = result
            return result
        }

        // Uses the class loader of DbmsDef, so paths are relative to the class-path root and take
        // no leading slash. Null means no such resource.
        @JvmStatic
        fun readResource(path: String): InputStream? = DbmsDef::class.java.classLoader.getResourceAsStream(path)

        // Root of every inheritance chain; loadDefinition gives it no defaults.
        const val GENERIC = "Generic"

        // A null item gives the empty name, a TreeUnit its getName(), and anything else its
        // toString().
        private fun nameOfItem(item: Any?): String = when (item) {
            null -> ""
            is TreeUnit -> item.getName()
            else -> item.toString()
        }

        // Backslashes are escaped before quotes; the other way round, the backslashes added for
        // quotes would be doubled again. a"b gives "a\"b".
        private fun jsonString(text: String): String =
            "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

        /** The name of [unit], quoted as its database needs; empty for no unit. */
        @JvmStatic
        fun unitName(unit: DbUnit?): String = if (unit == null) "" else Dbms.get(unit.getDbId()).quote(unit.getName())

        // Same result as unitName.
        @JvmStatic
        fun quotedName(unit: DbUnit?): String = unitName(unit)

        // Same result as unitName.
        @JvmStatic
        fun nameOf(unit: DbUnit?): String = unitName(unit)

        // Same result as unitName.
        @JvmStatic
        fun formatName(unit: DbUnit?): String = unitName(unit)
    }
}
