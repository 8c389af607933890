/*
 * Turns DDL text into changes to the project model. Each statement is tokenized by the inner
 * Tokens class and read by recursive-descent methods that create or update schemas, tables,
 * columns, indexes, check constraints, views and comments directly. Foreign keys are not created
 * while reading: reference() queues a PendingKey in the shared keys list, and generateForeignKeys
 * later resolves the whole queue by name, hands the rows to ImportFinalizer and empties it. Call
 * generateForeignKeys after every statement has been parsed, so a key can point at a table created
 * further down the script. A statement that fails or leaves tokens unread is kept in unparsed, but
 * model changes it already made stay.
 */
package com.alravia.dbschema.sql.parser

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import org.apache.logging.log4j.LogManager
import unnamed.ApplyResult
import unnamed.ForeignKeyDefinition
import unnamed.ImportFinalizer
import unnamed.ServiceLogger
import unnamed.SqlStatementSplitter
import unnamed.classNameOf
import unnamed.parseStatement

/**
 * Reads DDL into [project]: CREATE SCHEMA, CREATE TABLE (columns, primary key, unique keys, checks,
 * foreign keys), CREATE [UNIQUE] INDEX, CREATE VIEW, ALTER TABLE ... ADD of those constraints and
 * COMMENT ON. Foreign keys are kept until [generateForeignKeys], so a key may name a table that a
 * later statement creates. Statements of other kinds are counted as unparsed.
 *
 * With [ApplyResult.APPLIED] a CREATE TABLE of a table that already has columns replaces them; with
 * [ApplyResult.IGNORED] such a table is left as it is.
 */
class DDLParser @JvmOverloads constructor(
    private val project: Project,
    private val applyResult: ApplyResult = ApplyResult.APPLIED,
) {
    /**
     * Supplies the identifier quotes for tokenizing, the data types for new columns and the name
     * of a newly made default schema.
     */
    private val dbms = Dbms.forDbId(project.dbId)
    /**
     * Holds failed statements verbatim, in the order they were seen; getUnparsedStatements returns
     * this list itself, not a copy.
     */
    private val unparsed = ArrayList<String>()
    /**
     * Collects foreign keys across every parse call until generateForeignKeys clears it.
     */
    private val keys = ArrayList<PendingKey>()

    /** A foreign key as the DDL gives it; its target is resolved by name at [generateForeignKeys]. */
    private class PendingKey(
        val table: Table, val name: String?, val columns: List<String>, val targetSchema: Schema,
        val targetTable: String, val targetColumns: List<String>, val onDelete: ForeignKeyAction, val onUpdate: ForeignKeyAction,
    )

    /** Splits [ddl] into statements the way the project's database does, and parses each. */
    fun splitAndParse(ddl: String) {
        // The splitter is built for the project's database id; each piece is handed to
        // parseStatement together with this parser.
        for (statement in SqlStatementSplitter(project.dbId).split(ddl)) parseStatement(this, statement)
    }

    /** Parses one statement; one it cannot read is kept for [logUnparsedStatements]. */
    fun parse(statement: String) {
        // Success needs both a true result and every token consumed; for example COMMENT ON TABLE
        // t IS 'x' extra reads the comment but leaves "extra", so the statement counts as
        // unparsed.
        val ok = try {
            Tokens(statement).let { readStatement(it) && it.atEnd() }
        } catch (e: IllegalStateException) {
            log.debug { "DDL statement not read: ${e.message}" }
            false
        }
        if (!ok) unparsed.add(statement)
    }

    fun getUnparsedStatementCount(): Int = unparsed.size

    fun getUnparsedStatements(): List<String> = unparsed

    /**
     * Each statement is cut to its first 200 characters; the list is not cleared.
     */
    fun logUnparsedStatements() {
        for (statement in unparsed) log.warn { "DDL statement not read into the model: " + statement.take(200) }
    }

    /** Creates the foreign keys read so far whose tables and columns are in the model. */
    fun generateForeignKeys() {
        // One row per column pair, so a two-column key yields two rows sharing one name.
        val rows = ArrayList<ForeignKeyDefinition>()
        for (key in keys) {
            // The target is looked up in the schema fixed when the key was read; if that table is
            // still missing, the key is dropped.
            val target = key.targetSchema.getTable(key.targetTable) ?: continue
            // REFERENCES t without a column list falls back to t's primary-key columns in order;
            // no primary key gives an empty list, which then fails the count check.
            val targetColumns = key.targetColumns.ifEmpty { target.primaryKey?.columns?.map { it.name }.orEmpty() }
            // Source and target column counts must match, e.g. (a, b) referencing a one-column
            // primary key is skipped.
            if (targetColumns.size != key.columns.size) continue
            val pairs = key.columns.zip(targetColumns).map { (c, t) -> key.table.getColumnByNameOrPath(c) to target.getColumnByNameOrPath(t) }
            if (pairs.any { it.first == null || it.second == null }) continue
            // An unnamed key gets a name proposed from fk_<table>_<target>, e.g.
            // fk_orders_customers.
            val name = key.name ?: key.table.foreignKeys.proposeName("fk_" + key.table.name + "_" + target.name)
            // The position is 1-based: the second column pair gets 2.
            pairs.forEachIndexed { i, (column, targetColumn) ->
                rows.add(ForeignKeyDefinition(target, key.table, name, targetColumn!!, column!!, key.onDelete, key.onUpdate, null, i + 1))
            }
        }
        // Skipped keys are cleared too, so a later call does not retry them.
        keys.clear()
        ImportFinalizer.finalizeImport(rows)
    }

    /**
     * Only CREATE, ALTER TABLE and COMMENT ON are read; any other first word returns false and the
     * statement becomes unparsed.
     */
    private fun readStatement(t: Tokens): Boolean = when {
        t.accept("CREATE") -> parseCreate(t)
        t.accept("ALTER") -> t.expect("TABLE").let { parseAlterTable(t) }
        t.accept("COMMENT") -> t.expect("ON").let { parseComment(t) }
        else -> false
    }

    private fun parseCreate(t: Tokens): Boolean {
        // After OR, REPLACE is required, otherwise check fails.
        if (t.accept("OR")) t.expect("REPLACE")
        // Any number of these modifiers in any order is passed over, e.g. CREATE GLOBAL TEMPORARY
        // TABLE.
        while (t.acceptAny("TEMPORARY", "TEMP", "GLOBAL", "LOCAL", "UNLOGGED", "TRANSIENT", "EXTERNAL")) continue
        return when {
            // DATABASE is treated as a schema; an existing schema of that name is reused and the
            // rest of the statement ignored.
            t.accept("SCHEMA") || t.accept("DATABASE") -> {
                t.ifNotExists()
                val name = t.name()
                if (project.getSchema(name) == null) project.createSchema(name)
                t.skipRest()
            }
            t.accept("TABLE") -> parseCreateTable(t)
            // UNIQUE here must be followed by INDEX.
            t.accept("UNIQUE") -> t.expect("INDEX").let { parseCreateIndex(t, IndexType.UNIQUE_INDEX) }
            t.accept("INDEX") -> parseCreateIndex(t, IndexType.NORMAL)
            t.accept("VIEW") -> {
                t.ifNotExists()
                val (schema, name) = qualifiedName(t)
                // An existing view of that name is reused and its script overwritten.
                val view = schema.views.getByName(name) ?: schema.createView(name)
                // The script is the whole CREATE statement, as the view's create script runs it (ViewAlter).
                view.setScript("CREATE VIEW " + view.ref() + " " + t.rest())
                true
            }
            else -> false
        }
    }

    private fun parseCreateTable(t: Tokens): Boolean {
        t.ifNotExists()
        val (schema, name) = qualifiedName(t)
        // An existing table is reused; one that has no columns yet is simply filled.
        val table = schema.getTable(name) ?: schema.createTable(name)
        if (table.columns.isNotEmpty()) {
            // Skipping returns true, so an ignored table is not counted as unparsed.
            if (applyResult == ApplyResult.IGNORED) return t.skipRest()
            // Columns, indexes and constraints are cleared together so the new definition does not
            // mix with the old one.
            table.columns.clear()
            table.indexes.clear()
            table.constraints.clear()
        }
        t.expect("(")
        do {
            // A constraint is tried first; parseTableConstraint reads nothing when the element is
            // a column, so parseColumn starts at the column name.
            if (!parseTableConstraint(t, table)) parseColumn(t, table)
        } while (t.accept(","))
        t.expect(")")
        // Table options after the closing parenthesis, such as storage clauses, are passed over.
        return t.skipRest()
    }

    private fun parseColumn(t: Tokens, table: Table) {
        val name = t.name()
        // The first type word is taken whatever it is; further words are appended until an option
        // keyword, CHARACTER SET or a non-word token, e.g. x DOUBLE PRECISION NOT NULL gives the
        // type DOUBLE PRECISION.
        val typeName = StringBuilder(t.word())
        // Type names of several words, such as DOUBLE PRECISION or TIMESTAMP WITH TIME ZONE.
        while (t.peekIsWord() && !t.peekIsAny(*columnKeywords) && !t.peekIsCharacterSet()) typeName.append(' ').append(t.word())
        // -1 means the size was not given.
        var length = -1
        var decimal = -1
        if (t.accept("(")) {
            // VARCHAR(20) gives length 20, NUMERIC(10,2) gives 10 and 2; a non-numeric size gives
            // -1, and skipTo passes whatever remains up to the closing parenthesis.
            length = t.word().toIntOrNull() ?: -1
            if (t.accept(",")) decimal = t.word().toIntOrNull() ?: -1
            t.skipTo(")")
        }
        // Each bracket pair adds [] to the type name; its contents are ignored.
        while (t.accept("[")) t.skipTo("]").also { typeName.append("[]") }
        val column = table.createColumn(name, com.alravia.dbschema.dbms.DbmsTypes.fromId(dbms.getDbId()).getOrCreateDataType(typeName.toString()))
        dbms.setImportedColumnType(false, column, typeName.toString(), length, decimal, null)
        // Options are read until the comma or closing parenthesis that ends this column element.
        while (!t.atEnd() && !t.peekIsAny(",", ")")) parseColumnOption(t, table, column)
    }

    private fun parseColumnOption(t: Tokens, table: Table, column: Column) {
        when {
            t.accept("NOT") -> t.expect("NULL").also { column.setMandatory(true) }
            t.accept("NULL") -> column.setMandatory(false)
            // The default is one expression: a token, or a call with its arguments, e.g. DEFAULT
            // now() stores now().
            t.accept("DEFAULT") -> column.setDefaultValue(t.expression())
            // COMMENT needs a quoted text literal, otherwise check fails.
            t.accept("COMMENT") -> column.setComment(t.string())
            t.accept("PRIMARY") -> {
                t.expect("KEY")
                (table.primaryKey ?: table.createIndex("pk_" + table.name).also { it.type = IndexType.PRIMARY_KEY }).addColumn(column)
                column.setMandatory(true)
            }
            t.accept("UNIQUE") -> {
                t.accept("KEY")
                // Each UNIQUE column gets its own one-column index named from
                // unq_<table>_<column>; a following KEY is optional.
                table.createIndex(table.indexes.proposeName("unq_" + table.name + "_" + column.name)).also { it.type = IndexType.UNIQUE_INDEX }.addColumn(column)
            }
            // A column-level reference has this column as its only source column and no name.
            t.accept("REFERENCES") -> keys.add(reference(t, table, null, listOf(column.name)))
            t.accept("CHECK") -> table.createConstraint(table.constraints.proposeName("ck_" + table.name + "_" + column.name)).setText(t.parenthesized())
            // The constraint name is read and dropped; the constraint that follows is read in the
            // next round of the options loop.
            t.accept("CONSTRAINT") -> t.name()
            // The keyword is only peeked, so it becomes the first word; e.g. GENERATED ALWAYS AS
            // IDENTITY NOT NULL stores GENERATED ALWAYS AS IDENTITY and leaves NOT NULL for the
            // loop.
            t.peekIsAny("AUTO_INCREMENT", "AUTOINCREMENT", "IDENTITY", "GENERATED") -> {
                val words = ArrayList<String>()
                do words.add(t.expression()) while (!t.atEnd() && !t.peekIsAny(",", ")", *columnOptionStarts))
                column.identity = words.joinToString(" ")
            }
            else -> t.expression()
        }
    }

    /** A table element that is a constraint; false, with nothing read, when it is a column. */
    private fun parseTableConstraint(t: Tokens, table: Table): Boolean {
        // A name given with CONSTRAINT is used for a newly created index or check; an unnamed one
        // gets a proposed name.
        val name = if (t.accept("CONSTRAINT")) t.name() else null
        when {
            t.accept("PRIMARY") -> {
                t.expect("KEY")
                val pk = table.primaryKey ?: table.createIndex(name ?: ("pk_" + table.name)).also { it.type = IndexType.PRIMARY_KEY }
                // Columns not found in the table are skipped; found ones are also made mandatory.
                for (c in t.nameList()) table.getColumnByNameOrPath(c)?.let { pk.addColumn(it); it.setMandatory(true) }
            }
            // KEY and INDEX are only peeked, so the last token read is UNIQUE exactly when UNIQUE
            // was just accepted.
            t.accept("UNIQUE") || t.peekIsAny("KEY", "INDEX") -> {
                val unique = t.previousWas("UNIQUE")
                t.acceptAny("KEY", "INDEX")
                // A name may follow KEY or INDEX unless the column list starts at once, e.g.
                // UNIQUE KEY u1 (a) names the index u1, UNIQUE (a) gets a proposed unq_<table>
                // name.
                val indexName = name ?: if (t.peekIs("(")) null else t.name()
                val index = table.createIndex(indexName ?: table.indexes.proposeName((if (unique) "unq_" else "idx_") + table.name))
                index.type = if (unique) IndexType.UNIQUE_INDEX else IndexType.NORMAL
                for (c in t.nameList()) table.getColumnByNameOrPath(c)?.let { index.addColumn(it) }
            }
            t.accept("FOREIGN") -> {
                t.expect("KEY")
                val columns = t.nameList()
                t.expect("REFERENCES")
                keys.add(reference(t, table, name, columns))
            }
            t.accept("CHECK") -> table.createConstraint(name ?: table.constraints.proposeName("ck_" + table.name)).setText(t.parenthesized())
            // CONSTRAINT x followed by an unknown kind fails the statement instead of being read
            // as a column.
            name != null -> error("constraint $name of an unknown kind")
            else -> return false
        }
        // Trailing clauses of the constraint, such as DEFERRABLE, are passed over up to the
        // element's end.
        while (!t.atEnd() && !t.peekIsAny(",", ")")) t.expression()
        return true
    }

    private fun reference(t: Tokens, table: Table, name: String?, columns: List<String>): PendingKey {
        // An unqualified target defaults to the referencing table's schema.
        val (schema, target) = qualifiedName(t, table.schema)
        // Without a column list the target columns stay empty and are resolved to the primary key
        // later.
        val targetColumns = if (t.peekIs("(")) t.nameList() else emptyList()
        var onDelete = ForeignKeyAction.noAction
        var onUpdate = ForeignKeyAction.noAction
        // ON DELETE and ON UPDATE may come in either order; a repeated clause overrides the
        // earlier one.
        while (t.accept("ON")) {
            val delete = t.acceptAny("DELETE")
            if (!delete) t.expect("UPDATE")
            val action = when {
                t.accept("CASCADE") -> ForeignKeyAction.cascade
                t.accept("RESTRICT") -> ForeignKeyAction.restrict
                // SET must be followed by NULL or DEFAULT.
                t.accept("SET") -> if (t.accept("NULL")) ForeignKeyAction.setNull else t.expect("DEFAULT").let { ForeignKeyAction.setDefault }
                else -> t.expect("NO").let { t.expect("ACTION"); ForeignKeyAction.noAction }
            }
            if (delete) onDelete = action else onUpdate = action
        }
        return PendingKey(table, name, columns, schema, target, targetColumns, onDelete, onUpdate)
    }

    private fun parseCreateIndex(t: Tokens, type: IndexType): Boolean {
        t.acceptAny("CONCURRENTLY")
        t.ifNotExists()
        val indexName = t.name()
        t.expect("ON")
        val (schema, tableName) = qualifiedName(t)
        // A missing table makes the statement unparsed.
        val table = schema.getTable(tableName) ?: return false
        // The index method word after USING, e.g. btree, is passed over.
        if (t.accept("USING")) t.word()
        // An index of the same name is reused and its type overwritten.
        val index = table.indexes.getByName(indexName) ?: table.createIndex(indexName)
        index.type = type
        for (c in t.nameList()) table.getColumnByNameOrPath(c)?.let { index.addColumn(it) }
        // Clauses after the column list are passed over.
        return t.skipRest()
    }

    private fun parseAlterTable(t: Tokens): Boolean {
        t.acceptAny("ONLY")
        if (t.accept("IF")) t.expect("EXISTS")
        val (schema, tableName) = qualifiedName(t)
        val table = schema.getTable(tableName) ?: return false
        // Every comma-separated action must start with ADD; any other action fails the expect.
        do {
            t.expect("ADD")
            if (!parseTableConstraint(t, table)) {
                t.acceptAny("COLUMN")
                parseColumn(t, table)
            }
        } while (t.accept(","))
        return true
    }

    private fun parseComment(t: Tokens): Boolean {
        // The target must be COLUMN or TABLE.
        val column = t.accept("COLUMN")
        if (!column) t.expect("TABLE")
        val parts = t.qualified()
        t.expect("IS")
        // IS NULL sets the comment to null.
        val text = if (t.accept("NULL")) null else t.string()
        // For a column the last part is the column, so s.t.c gives the table parts s and t.
        val tableParts = if (column) parts.dropLast(1) else parts
        val schema = if (tableParts.size > 1) schemaNamed(tableParts[tableParts.size - 2]) else defaultSchema()
        val table = schema.getTable(tableParts.last()) ?: return false
        // A missing column makes the statement unparsed.
        if (column) (table.getColumnByNameOrPath(parts.last()) ?: return false).setComment(text) else table.setComment(text)
        return true
    }

    private fun qualifiedName(t: Tokens, default: Schema? = null): Pair<Schema, String> {
        val parts = t.qualified()
        // a.b.c gives schema b and name c; a single part uses the given default, else
        // defaultSchema().
        val schema = if (parts.size > 1) schemaNamed(parts[parts.size - 2]) else default ?: defaultSchema()
        return schema to parts.last()
    }

    /**
     * An unknown name creates the schema, so even a statement that later fails can leave a new
     * schema behind.
     */
    private fun schemaNamed(name: String): Schema = project.getSchema(name) ?: project.createSchema(name)

    /** The schema a name without schema goes to: the one being imported, else the first, else a new one. */
    private fun defaultSchema(): Schema =
        project.inUseSchema ?: project.schemas.firstOrNull() ?: project.createSchema(dbms.namedDefaultSchema ?: "public")

    /** The tokens of one statement: words, quoted names, text literals and single punctuation marks. */
    private inner class Tokens(text: String) {
        private val tokens = ArrayList<String>()
        // Index of the next unread token.
        private var pos = 0
        // The token most recently returned by next(), for previousWas.
        private var last: String? = null

        init {
            // Opening and closing identifier quotes of the project's database.
            val (open, close) = dbms.identifierQuotes()
            var i = 0
            while (i < text.length) {
                val c = text[i]
                when {
                    c.isWhitespace() -> i++
                    text.startsWith("--", i) -> i = text.indexOf('\n', i).let { if (it < 0) text.length else it }
                    // An unterminated block comment runs to the end of the text.
                    text.startsWith("/*", i) -> i = text.indexOf("*/", i + 2).let { if (it < 0) text.length else it + 2 }
                    // Quoted tokens keep their quotes: single quotes mark text literals, the
                    // others identifiers; [ counts as a quote only when the database quotes with
                    // it.
                    c == '\'' || text.startsWith(open, i) || c == '"' || c == '`' || c == '[' && open == "[" -> {
                        val end = if (c == '\'') "'" else if (text.startsWith(open, i)) close else c.toString()
                        val start = if (c == '\'' || c == '"' || c == '`') 1 else open.length
                        var j = i + start
                        // A doubled end mark is an escape and stays inside the token, e.g. 'it''s'
                        // is one token; an unterminated quote runs to the end of the text.
                        while (j < text.length && !(text.startsWith(end, j) && !text.startsWith(end + end, j))) j += if (text.startsWith(end + end, j)) 2 else 1
                        tokens.add(text.substring(i, minOf(j + end.length, text.length)))
                        i = j + end.length
                    }
                    c.isLetterOrDigit() || c == '_' || c == '$' || c == '#' || c == '@' -> {
                        var j = i
                        // A number keeps its decimal point (1.5), as the text is written back joined by spaces.
                        while (j < text.length && (text[j].isLetterOrDigit() || text[j] in "_\$#@" ||
                                c.isDigit() && text[j] == '.' && text.getOrNull(j + 1)?.isDigit() == true)) j++
                        tokens.add(text.substring(i, j))
                        i = j
                    }
                    // Two-character operators stay one token, so >= is not written back as > =.
                    OPERATORS.any { text.startsWith(it, i) } -> {
                        tokens.add(text.substring(i, i + 2))
                        i += 2
                    }
                    else -> {
                        tokens.add(c.toString())
                        i++
                    }
                }
            }
            // Trailing semicolons are dropped, so a statement ending in ; can still reach atEnd.
            while (tokens.lastOrNull() == ";") tokens.removeAt(tokens.size - 1)
        }

        fun atEnd() = pos >= tokens.size
        fun peekIs(s: String) = !atEnd() && tokens[pos].equals(s, ignoreCase = true)
        fun peekIsAny(vararg s: String) = s.any { peekIs(it) }
        // True only for tokens starting with a letter or underscore, so numbers, quoted names and
        // punctuation end a type name.
        fun peekIsWord() = !atEnd() && (tokens[pos][0].isLetter() || tokens[pos][0] == '_')
        fun peekIsCharacterSet() = peekIs("CHARACTER") && tokens.getOrNull(pos + 1).equals("SET", ignoreCase = true)
        fun previousWas(s: String) = last.equals(s, ignoreCase = true)

        fun next(): String {
            // Running out of tokens throws IllegalStateException, which parse turns into an
            // unparsed statement.
            check(!atEnd()) { "the statement ends too early" }
            return tokens[pos++].also { last = it }
        }

        // The token is consumed only on a match.
        fun accept(s: String): Boolean = peekIs(s).also { if (it) next() }
        // Stops at the first match, so at most one token is consumed.
        fun acceptAny(vararg s: String): Boolean = s.any { accept(it) }
        // The message shows the token found, or null at the end.
        fun expect(s: String) = check(accept(s)) { "'$s' expected at '${tokens.getOrNull(pos)}'" }
        fun word(): String = next()

        fun ifNotExists() {
            if (accept("IF")) {
                expect("NOT")
                expect("EXISTS")
            }
        }

        /** A name, without its quotes. */
        fun name(): String = unquote(next())

        fun qualified(): List<String> {
            val parts = arrayListOf(name())
            while (accept(".")) parts.add(name())
            return parts
        }

        /** A parenthesized list of names; an index's sort order and lengths are passed over. */
        fun nameList(): List<String> {
            expect("(")
            val names = ArrayList<String>()
            do {
                names.add(name())
                // Sort order and lengths after a name are passed over, e.g. (a DESC, b(10)) gives
                // a and b.
                while (!atEnd() && !peekIsAny(",", ")")) expression()
            } while (accept(","))
            expect(")")
            return names
        }

        fun string(): String {
            val s = next()
            check(s.startsWith("'")) { "a text literal expected at $s" }
            // Strips the quotes and turns doubled quotes into one, e.g. 'it''s' gives it's.
            return s.substring(1, s.length - 1).replace("''", "'")
        }

        /** One value: a token, or a call with its parenthesized arguments, or a parenthesized expression. */
        fun expression(): String {
            val start = pos
            // A leading parenthesis is left for skipTo, so the whole group is taken.
            if (!peekIs("(")) next()
            if (peekIs("(")) skipTo(")", skipOpening = true)
            // Joined tokens are tightened around parentheses, e.g. f ( a , b ) becomes f(a , b).
            return tokens.subList(start, pos).joinToString(" ").replace(" ( ", "(").replace(" )", ")").replace("( ", "(")
        }

        /** The text of a parenthesized expression, without its outer parentheses. */
        fun parenthesized(): String {
            // Starts after the opening parenthesis and ends before the closing one, e.g. CHECK (x
            // >= 0) gives x >= 0.
            val start = pos + 1
            skipTo(")", skipOpening = true)
            return tokens.subList(start, pos - 1).joinToString(" ")
        }

        /** Moves past the [closing] mark that matches the current nesting level. */
        fun skipTo(closing: String, skipOpening: Boolean = false): Boolean {
            // With skipOpening the opening mark is required first.
            if (skipOpening) expect(if (closing == ")") "(" else "[")
            // Nested ( and [ raise the depth, so in (a, f(b)) the inner closing parenthesis is
            // passed over and the outer one ends the skip.
            var depth = 0
            while (!atEnd()) {
                val s = next()
                if (s == "(" || s == "[") depth++
                else if (s == closing && depth == 0) return true
                else if (s == ")" || s == "]") depth--
            }
            // No matching closing mark fails the statement.
            error("'$closing' expected")
        }

        /** The options after the part that the model holds are passed over. */
        fun skipRest(): Boolean {
            // Returns true so callers can return it as their success result.
            pos = tokens.size
            return true
        }

        // Joins the remaining tokens with spaces and moves to the end.
        fun rest(): String = tokens.subList(pos, tokens.size).joinToString(" ").also { pos = tokens.size }

        private fun unquote(s: String): String = when {
            // Strips the first and last character of names quoted with double quotes, backticks or
            // brackets; other tokens are returned as they are.
            s.length >= 2 && (s[0] == '"' || s[0] == '`' || s[0] == '[') -> s.substring(1, s.length - 1)
            else -> s
        }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(DDLParser::class.java)))

        /** Operators of two characters, read as one token. */
        private val OPERATORS = arrayOf(">=", "<=", "<>", "!=", "||", "::")

        /** Words that end a column's type name and start its options. */
        private val columnKeywords = arrayOf(
            "NOT", "NULL", "DEFAULT", "PRIMARY", "UNIQUE", "REFERENCES", "CHECK", "CONSTRAINT", "COMMENT",
            "AUTO_INCREMENT", "AUTOINCREMENT", "IDENTITY", "GENERATED", "COLLATE", "UNSIGNED",
        )

        /** Column options that end an identity clause. */
        private val columnOptionStarts = arrayOf("NOT", "NULL", "DEFAULT", "PRIMARY", "UNIQUE", "REFERENCES", "CHECK", "CONSTRAINT", "COMMENT")
    }
}
