/*
 * Walks a token list of SQL text and records which resolved tables each statement reads or writes
 * and which of their columns it names, plus issues for dynamic SQL and ambiguous names.
 * parseStatements dispatches on leading keywords to parsers for SELECT, INSERT, UPDATE, DELETE and
 * MERGE; these gather table references and candidate columns into a scope, and resolveScope turns
 * them into resolver lookups and recorded accesses. Every parser takes a token index and returns
 * the index where it stopped, and its caller resumes from there. Per-statement state such as CTE
 * names and ambiguous references lives in a GroupState, while accesses, issues and the statement
 * count build up across the whole run. Temporary table names are gathered before any statement is
 * parsed, so references to them are recognised wherever they appear.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column

/**
 * Keeps the original SQL text beside its tokens so snippets can be cut from the text by token
 * offsets; the dialect is consulted only when reading EXECUTE.
 */
internal class SqlLineageParser(
    private val sql: String,
    private val tokens: List<Token2>,
    private val resolver: ObjectResolver,
    private val dialect: DatabaseDialect,
    knownTables: Set<String>,
) {
    /**
     * Copied into a mutable set so collectTempTables can add names without touching the caller's
     * set; lookups use lowercased names, so entries must be lowercase to match.
     */
    private val knownTables = HashSet(knownTables)
    /**
     * Keyed by table plus a flag that is true for any write, so all reads of a table share one
     * entry and all its writes share another; insertion order is the order tableUsages reports.
     */
    private val accesses = LinkedHashMap<Pair<AbstractTable, Boolean>, TableAccessState>()

    /**
     * Rebuilt from the access map on every read: each entry's recorded operations become a set and
     * its collected columns become their names.
     */
    val tableUsages: List<TableContext> get() = accesses.values.map { TableContext(it.table, it.tableNames.toSet(), it.collectedTables.map { column -> column.name }) }
    /**
     * Gets one AccessIssue per ambiguous name in a statement and one per dynamic SQL statement
     * found by parseExec, parsePrepare or parseCursorFor.
     */
    val operations = mutableListOf<AccessIssue>()

    /**
     * Counts only statements that reached a query or DML parser and had no ambiguous names; a
     * statement with ambiguity adds issues instead.
     */
    var statementCount = 0
        private set

    /**
     * Cuts the text from the first token's start to the last included token's end, so whatever
     * lies between tokens is kept before whitespace is collapsed. end is exclusive and clamped to
     * the token count. Anything over 160 characters becomes 159 characters plus an ellipsis, so a
     * 200-character statement yields 160 characters.
     */
    fun getSnippet(start: Int, end: Int): String {
        if (start >= end || start >= tokens.size) return ""
        val last = minOf(end, tokens.size) - 1
        val s = sql.substring(tokens[start].start, tokens[last].end)
            .trim().removeSuffix(";").trim()
            .replace(Regex("\\s+"), " ")
        return if (s.length > 160) s.substring(0, 159) + "…" else s
    }

    /**
     * Temp tables are gathered over the whole range first, so a reference parsed before its CREATE
     * is still recognised. Tokens that start nothing known are stepped over one at a time.
     */
    fun parseStatements(start: Int, end: Int) {
        collectTempTables(start, end)
        var i = start
        while (i < end) {
            val t = textAt(i)
            val next = when {
                // The extra check rejects starters that belong to another clause, such as the
                // SELECT in GRANT SELECT ON or the UPDATE in ON UPDATE.
                t in statementStarters && isStatementStart(i) -> parseStatementAt(i)
                t == "exec" || t == "execute" -> parseExec(i)
                t == "prepare" -> parsePrepare(i)
                t == "open" -> parseCursorFor(i)
                // DDL and utility statements are skipped to their end with skipBalancedParens, so
                // nothing inside them, subqueries included, is recorded.
                t in ddlKeywords -> findStatementEnd(i + 1, false, null)
                else -> i + 1
            }
            // Guarantees progress when a parser returns its start index, as parseByKeyword does
            // when no keyword matches.
            i = if (next > i) next else i + 1
        }
    }

    /**
     * TABLE must appear within five tokens of CREATE, with TEMP or TEMPORARY among the tokens
     * between, so CREATE GLOBAL TEMPORARY TABLE qualifies. IF NOT EXISTS is jumped as three
     * tokens. Example: CREATE TEMP TABLE IF NOT EXISTS s.Stage adds stage, unquoted and
     * lowercased, with the schema dropped.
     */
    private fun collectTempTables(start: Int, end: Int) {
        for (i in start until end) {
            if (textAt(i) != "create") continue
            var j = i + 1
            var temp = false
            while (j < end && textAt(j) != "table" && j - i < 5) {
                if (textAt(j) == "temp" || textAt(j) == "temporary") temp = true
                j++
            }
            if (!temp || textAt(j) != "table") continue
            j++
            if (textAt(j) == "if") j += 3
            if (j < end && tokens[j].isName) {
                knownTables += unquote(readQualifiedName(j).first.last()).lowercase()
            }
        }
    }

    /**
     * REPLACE followed by '(' is the string function, and WITH counts only when it opens a CTE
     * list, so WITH (NOLOCK) never starts a statement.
     */
    private fun isStatementStart(i: Int): Boolean {
        val t = textAt(i)
        // a keyword after ON, GRANT, BEFORE, ... or a comma is not a statement of its own
        if (i > 0) {
            val p = tokens[i - 1]
            // Operators are compared by raw text so a preceding comma matches the ',' entry in
            // precedingKeywords.
            val pt = if (p.isOperator) p.text else p.lower()
            if (pt in precedingKeywords) return false
        }
        if (t == "replace" && isSymbolAt(i + 1, "(")) return false
        if (t == "with") return isCteStart(i)
        return true
    }

    /**
     * Each top-level statement gets a fresh GroupState, so CTE names and ambiguous names never
     * leak between statements; subqueries share their statement's group.
     */
    private fun parseStatementAt(i: Int): Int {
        val group = GroupState(i)
        val end = parseByKeyword(i, group)
        finishStatement(group, end)
        return end
    }

    /**
     * Groups never marked expanded, such as a WITH whose following statement no parser accepted,
     * are dropped without a count or issue. With ambiguity, every ambiguous name becomes its own
     * issue sharing one snippet, and the statement is not counted.
     */
    private fun finishStatement(group: GroupState, end: Int) {
        if (!group.isExpanded) return
        if (group.ambiguous.isEmpty()) {
            statementCount++
            return
        }
        val snippet = getSnippet(group.groupId, end)
        for ((name, candidates) in group.ambiguous) {
            operations += AccessIssue(snippet, ResolutionIssue.Ambiguous, name, candidates)
        }
    }

    /**
     * Returns i unchanged for a keyword it does not handle, which callers read as nothing
     * consumed. For WITH the CTE list is parsed first and the statement after it is parsed in the
     * same group, so it sees the CTE names; if that statement yields no progress, the index after
     * the CTEs is kept.
     */
    private fun parseByKeyword(i: Int, group: GroupState): Int {
        val t = textAt(i)
        return when (t) {
            "delete" -> parseDelete(i, group)
            "insert" -> parseInsert(i, group)
            "update" -> parseUpdate(i, group)
            "merge" -> parseMerge(i, group)
            "with" -> {
                val try1 = parseWithClause(i, group)
                val end = parseByKeyword(try1, group)
                if (end > try1) end else try1
            }
            "select", "values", "perform", "table" -> parseQueryExpression(i, group, emptySet())
            "replace" -> parseInsert(i, group) // MySQL REPLACE INTO
            else -> {
                // bare parenthesized query expression: ( select ... )
                if (isSymbolAt(i, "(") && startsQuery(i + 1)) {
                    parseQueryExpression(i, group, emptySet())
                } else i
            }
        }
    }

    /**
     * Each CTE name is added to the group before its body is parsed, so a body referring to its
     * own CTE treats it as a known name. Example: WITH a AS (SELECT ...), b(x) AS MATERIALIZED
     * (SELECT ... FROM a) SELECT * FROM b adds a and b and returns the index of the final SELECT.
     * The first token that breaks the pattern ends the list.
     */
    private fun parseWithClause(i: Int, group: GroupState): Int {
        var p = i + 1 // skip WITH
        if (textAt(p) == "recursive") p++
        while (p < tokens.size && tokens[p].isName) {
            group.names += tokens[p].normalized().lowercase()
            p++
            if (isSymbolAt(p, "(")) p = skipBalancedParens(p) // column list
            if (textAt(p) != "as") break
            p++
            if (textAt(p) == "not") p++
            if (textAt(p) == "materialized") p++
            if (!isSymbolAt(p, "(")) break
            val try1 = parseByKeyword(p + 1, group)
            // When the body is not a statement the parsers accept, skipParenthesized returns one
            // past the ')', and subtracting one puts p back on that ')' so the step below passes
            // it in both cases.
            p = if (try1 > p + 1) try1 else skipParenthesized(p, group) - 1
            if (isSymbolAt(p, ")")) p++
            if (!isSymbolAt(p, ",")) break
            p++
        }
        return p
    }

    /** A query expression: select ( set-op select )* [ ORDER BY ... ]. */
    private fun parseQueryExpression(i: Int, group: GroupState, after: Set<String>): Int {
        // Marking the group expanded here is what lets finishStatement count a plain SELECT.
        // Example: SELECT a FROM t UNION ALL SELECT b FROM u parses two bodies, the first stopping
        // at UNION because set operators are always in a body's stop set.
        group.isExpanded = true
        var p = i
        while (true) {
            val next = parseSelectBody(p, group, after)
            if (next <= p) return p            // not actually a select body
            p = next
            if (textAt(p) !in setOperators) return p // trailing ORDER BY/LIMIT stops here
            p += 1
            if (textAt(p) == "all" || textAt(p) == "distinct") p += 1
        }
    }

    /** Parses one select body up to — but not including — the next set operator. */
    private fun parseSelectBody(i: Int, group: GroupState, after: Set<String>): Int {
        // parenthesized select / values: ( select ... ) operand
        if (isSymbolAt(i, "(")) {
            // A '(' that does not open a query is not a select body; returning i makes
            // parseQueryExpression stop.
            if (!startsQuery(i + 1)) return i
            val end = parseQueryExpression(i + 1, group, emptySet()) // leaves ')' in place
            // The inner expression stops on its ')'; stepping past it and scanning on lets a
            // parenthesized operand carry trailing clauses up to the next set operator.
            return scanToKeyword(if (isSymbolAt(end, ")")) end + 1 else end, group, setOperators + after, false)
        }
        when (textAt(i)) {
            "with" -> {
                // A WITH inside a body puts its CTEs into the statement's group and hands the
                // statement that follows back to parseByKeyword.
                var p = parseWithClause(i, group)
                // a writable CTE (WITH ... DELETE/INSERT/UPDATE) carries its own statement
                return parseByKeyword(p, group)
            }
            "values" -> {
                // VALUES rows are scanned without collecting columns; subqueries inside them are
                // still parsed through scanToKeyword.
                val end = scanToKeyword(i + 1, group, setOperators + after, false)
                return end
            }
            "table" -> { // TABLE t (shorthand for SELECT * FROM t)
                // TABLE t gets a scope of its own with a source and no columns, so a resolved t
                // records a read with an empty column list.
                val sources = ListPair3()
                val end = parseTableRef(i + 1, group, sources)
                resolveScope(sources, group)
                return scanToKeyword(end, group, setOperators + after, false)
            }
        }
        // Any other token is not a select body; returning i makes the caller stop.
        if (textAt(i) != "select" && textAt(i) != "perform") return i
        val sources = ListPair3()
        // Each body has its own scope, so columns in its select list resolve only against the
        // tables in its own FROM.
        var p = skipSelectModifiers(i + 1)

        // SELECT [modifiers] items [INTO ...] [FROM ...]
        p = parseFromItems(p, group, sources)
        if (textAt(p) == "into") {
            // SELECT ... INTO targets are scanned up to FROM and not recorded as tables.
            p = scanToKeyword(p + 1, group, setOf("from") + setOperators + after, false)
        }
        if (textAt(p) == "from") p = parseJoinChain(p + 1, group, sources)

        // WHERE, GROUP BY and the rest are scanned only for nested queries; column names there are
        // not collected. Scope resolution runs after this scan, so subqueries met along the way
        // record their accesses first.
        val end = scanToKeyword(p, group, setOperators + after, false)
        resolveScope(sources, group)
        return end
    }

    /**
     * Skips select flags and a TOP clause: SELECT DISTINCT TOP (10) PERCENT WITH TIES x returns
     * the index of x.
     */
    private fun skipSelectModifiers(i: Int): Int {
        var p = i
        while (textAt(p) in selectModifiers) p++
        if (textAt(p) == "top") {
            p++
            if (isSymbolAt(p, "(")) p = skipBalancedParens(p)
            else if (p < tokens.size && tokens[p].isNumber) p++
            if (textAt(p) == "percent") p++
            if (textAt(p) == "with" && textAt(p + 1) == "ties") p += 2
        }
        return p
    }

    /** Scans a select-list/update-where region: every qualified name is a candidate column. */
    private fun parseFromItems(start: Int, group: GroupState, sources: ListPair3): Int {
        // Stops at FROM, INTO or a clause boundary only at depth zero outside CASE, and at an
        // unmatched ')' closing an enclosing subquery. Example: SELECT o.id, count(*) AS n, 'x' y
        // FROM ... records only id qualified by o: count is a call, n follows AS and y follows a
        // string.
        var i = start
        var parenDepth = 0
        var caseDepth = 0
        while (i < tokens.size) {
            val t = tokens[i]
            if (t.isOperator) {
                when (t.text) {
                    "(" -> if (startsQuery(i + 1)) {
                        // scalar or [lateral] subquery in the expression region
                        val end = parseQueryExpression(i + 1, group, emptySet())
                        i = if (isSymbolAt(end, ")")) end + 1 else end
                    } else {
                        parenDepth++; i++
                    }

                    ")" -> if (parenDepth == 0) return i else {
                        parenDepth--; i++
                    }

                    ";" -> return i
                    else -> i++
                }
                continue
            }
            val lower = t.lower()
            // Tracking CASE depth keeps WHEN, THEN and the closing END, which are statement
            // keywords, from ending the list.
            if (lower == "case") {
                caseDepth++; i++; continue
            }
            if (lower == "end" && caseDepth > 0) {
                caseDepth--; i++; continue
            }
            if (parenDepth == 0 && caseDepth == 0) {
                if (lower == "from" || lower == "into") return i
                if (isClauseBoundary(i)) return i
            }
            // Parameters and value keywords such as NULL, CAST or CURRENT_DATE are never column
            // candidates.
            if (t.isName && !isParameter(i) && lower !in valueKeywords) {
                // Dotted names are read whole, so a.b.c is recorded as qualifier [a, b] and name
                // c.
                val (names, next) = readQualifiedName(i)
                when {
                    isSymbolAt(next, ".") && isSymbolAt(next + 1, "*") -> i = next + 2 // t.*
                    isSymbolAt(next, "(") -> i = next // function call: keep scanning inside
                    i > start && isPrecededByOperand(i) -> i = next // AS alias
                    isDoubleColonAt(i) -> i = next // x::type
                    // A single name followed by a token whose isUnquotedString holds is skipped as
                    // well.
                    isSingleNameAt(names, next) -> i = next
                    else -> {
                        sources.columns.add(TokenizedSql(names.dropLast(1), names.last()))
                        i = next
                    }
                }
                continue
            }
            i++
        }
        return i
    }

    /** True when the token before a name ends an expression, so the name is not a column. */
    private fun isPrecededByOperand(i: Int): Boolean {
        if (i == 0) return false
        val p = tokens[i - 1]
        if (p.isOperator) return p.text == ")"
        if (p.isNumber || p.tokenType == TokenType2.STRING) return true
        val lower = p.lower()
        if (lower == "as") return true
        // In SELECT a b, b follows the name a and is an alias; in CASE WHEN x THEN y, y follows
        // THEN, a value keyword, so y stays a column candidate. A preceding ')' counts too, as in
        // sum(x) total.
        return p.isName && lower !in valueKeywords
    }

    /**
     * Looks for two ':' operator tokens in a row just before the name.
     */
    private fun isDoubleColonAt(i: Int): Boolean =
        i >= 2 && isSymbolAt(i - 1, ":") && isSymbolAt(i - 2, ":")

    private fun isSingleNameAt(names: List<String>, next: Int): Boolean =
        names.size == 1 && next < tokens.size && tokens[next].isUnquotedString

    /**
     * Reads FROM-list items until a token that is not a comma, join word, ON or USING, and returns
     * there, for example at WHERE or SET. ON conditions are scanned only for subqueries and stop
     * at commas and the next join word, so a JOIN b ON ... LEFT JOIN c ON ... keeps adding sources
     * to the same scope. UPDATE and DELETE use it for their target lists too.
     */
    private fun parseJoinChain(start: Int, group: GroupState, sources: ListPair3): Int {
        var i = parseTableRef(start, group, sources)
        while (i < tokens.size) {
            val t = textAt(i)
            when {
                isSymbolAt(i, ",") -> i = parseTableRef(i + 1, group, sources)

                t in joinModifiers -> i++

                t in joinKeywords || t == "apply" -> i = parseTableRef(i + 1, group, sources)

                t == "on" && textAt(i + 1) in conflictKeywords -> return i // ON CONFLICT / DUPLICATE
                t == "on" -> i = scanToKeyword(i + 1, group, clauseKeywords + joinKeywords + joinModifiers, true)

                // USING (cols) lists column names, not tables, so it adds no source.
                t == "using" && isSymbolAt(i + 1, "(") -> i = skipParenthesized(i + 1, group)

                else -> return i
            }
        }
        return i
    }

    /**
     * Adds one source per call, except a parenthesized join, which adds each table inside it. A
     * derived table, VALUES list or table function gets a source with no name parts, which can
     * hold an alias but never resolves to a table.
     */
    private fun parseTableRef(start: Int, group: GroupState, sources: ListPair3): Int {
        var i = start
        if (textAt(i) == "lateral") i++
        if (textAt(i) == "only") i++
        if (i >= tokens.size) return i
        if (isSymbolAt(i, "(")) {
            if (startsQuery(i + 1)) {
                val end = parseQueryExpression(i + 1, group, emptySet())
                val p = if (isSymbolAt(end, ")")) end + 1 else end
                val source = QualifiedRef(emptyList(), true) // internal, nothing to touch
                return parseTableSuffix(p, group, source).also { sources.refs.add(source) }
            }
            // A '(' that is not a query wraps a join, as in FROM (a JOIN b ON ...); its tables
            // join the current scope.
            var p = parseJoinChain(i + 1, group, sources)
            if (isSymbolAt(p, ")")) p++
            return p
        }
        val t = textAt(i)
        if (t == "values") { // VALUES (...),(...) AS v(cols)
            val end = scanToKeyword(i + 1, group, clauseKeywords + joinKeywords + joinModifiers + setOf("as"), true)
            val source = QualifiedRef(emptyList(), true)
            return parseTableSuffix(end, group, source).also { sources.refs.add(source) }
        }
        // Keywords such as WHERE or SELECT end the list without a source.
        if (!tokens[i].isName || t in clauseKeywords || t in statementKeywords) return i
        val (names, next) = readQualifiedName(i)
        var p = next
        val source: QualifiedRef
        if (isSymbolAt(p, "(")) {
            p = skipParenthesized(p, group) // function or TVF: args may contain selects with FROMs
            if (textAt(p) == "with" && textAt(p + 1) == "ordinality") p += 2
            source = QualifiedRef(emptyList(), true)
        } else {
            // Parameters, hash-prefixed names, temp tables and CTE names are built with the second
            // constructor argument set, as derived sources are.
            val variable = isParameter(i) || tokens[i].hashPrefixed || isKnownTableName(names, group)
            source = QualifiedRef(names, variable)
        }
        return parseTableSuffix(p, group, source).also { sources.refs.add(source) }
    }

    /**
     * Loops over alias, hints, index hints, partition and sampling clauses after a table, stopping
     * at the first token it does not know. Only the first bare non-reserved name becomes the
     * alias: FROM orders o x sets o and stops at x. Example: orders AS o WITH (NOLOCK) sets alias
     * o and skips the hint.
     */
    private fun parseTableSuffix(start: Int, group: GroupState, source: QualifiedRef): Int {
        var p = start
        while (p < tokens.size) {
            when (val t = textAt(p)) {
                "as" -> if (textAt(p + 1) == "of") p += 2 // SQL Server temporal: AS OF
                else {
                    p++
                    if (p < tokens.size && tokens[p].isName) {
                        source.alias = tokens[p].normalized(); p++
                    }
                }

                "with" -> if (isSymbolAt(p + 1, "(")) p = skipParenthesized(p + 1, group) // hints
                else return p

                "use", "force", "ignore" -> if (textAt(p + 1) == "index" || textAt(p + 1) == "key") {
                    p += 2
                    // Skips the words between the index keyword and its '(' but gives up six
                    // tokens past the suffix start.
                    while (p < tokens.size && !isSymbolAt(p, "(") && p - start < 6) p++
                    if (isSymbolAt(p, "(")) p = skipBalancedParens(p)
                } else return p

                "partition" -> if (isSymbolAt(p + 1, "(")) p = skipBalancedParens(p + 1)
                else return p
                "tablesample" -> {
                    // Skips the sampling method names, the parenthesized sample size and an
                    // optional REPEATABLE (seed).
                    p++
                    while (p < tokens.size && tokens[p].isName && !isSymbolAt(p, "(")) p++
                    if (isSymbolAt(p, "(")) p = skipBalancedParens(p)
                    if (textAt(p) == "repeatable" && isSymbolAt(p + 1, "(")) p = skipBalancedParens(p + 1)
                }

                else -> when {
                    // Covers a column alias list such as AS v(a, b); it goes through
                    // skipParenthesized, so a query in the parentheses would still be parsed.
                    isSymbolAt(p, "(") -> p = skipParenthesized(p, group)
                    // a bare name is the alias
                    source.alias == null && tokens[p].isName && t !in reservedWords && !isParameter(p) -> {
                        source.alias = tokens[p].normalized(); p++
                    }

                    else -> return p
                }
            }
        }
        return p
    }

    /**
     * Resolves a statement scope: source tables first, then columns against them. A qualified
     * name belongs to the source it names; an unqualified one must match exactly one source table.
     */
    private fun resolveScope(sources: ListPair3, group: GroupState) {
        for (source in sources.refs) {
            resolveSourceTable(source, group)
        }
        // Columns are grouped per resolved table before reads are recorded, so each source records
        // its read with every column that resolved to its table; two sources over one table get
        // the same list.
        val columnsByTable = LinkedHashMap<AbstractTable, MutableList<Column>>()
        for (column in sources.columns) {
            val (table, col) = resolveColumn(column, sources) ?: continue
            columnsByTable.getOrPut(table) { ArrayList() }.add(col)
        }
        for (source in sources.refs) {
            val table = source.table ?: continue
            if (source.isResolved) continue // consumed by an UPDATE/DELETE/MERGE write
            recordAccess(table, CrudOperation.Read, columnsByTable[table] ?: emptyList())
        }
    }

    /**
     * Example with FROM orders o JOIN items i: i.qty is looked up only on the source i matches;
     * qty alone resolves only if exactly one of the two tables has it; s.items.qty matches a
     * source written s.items or db.s.items by its last two parts, compared lowercased. An
     * unresolved source yields null.
     */
    private fun resolveColumn(column: TokenizedSql, sources: ListPair3): Pair<AbstractTable, Column>? {
        val columnName = unquote(column.sql)
        return when (column.tokens.size) {
            0 -> {
                // distinct() keeps a self-join from making each of its columns look ambiguous.
                val tables = sources.refs.mapNotNull { it.table }.distinct()
                val match = tables.mapNotNull { t -> t.getColumnByNameOrPath(columnName)?.let { t to it } }
                match.singleOrNull() // ambiguous or unknown: skipped
            }

            1 -> {
                val requested = unquote(column.tokens[0])
                val source = sources.refs.firstOrNull { it.matchesName(requested) } ?: return null
                val table = source.table ?: return null
                table.getColumnByNameOrPath(columnName)?.let { table to it }
            }

            else -> {
                // schema.table.column: match suffix against resolved sources
                val suffix = column.tokens.takeLast(2).map { unquote(it).lowercase() }
                val source = sources.refs.firstOrNull { source ->
                    source.parts.size >= 2 && source.parts.takeLast(2).map { unquote(it).lowercase() } == suffix
                } ?: return null
                val table = source.table ?: return null
                table.getColumnByNameOrPath(columnName)?.let { table to it }
            }
        }
    }

    /**
     * Targets are read as a join chain, so DELETE t1, t2 FROM ... lists several; a FROM or USING
     * list after them holds the tables the statement reads. Example: DELETE o FROM orders o JOIN
     * items i ON ... binds target o to the orders source, records Delete on orders and a Read on
     * items, and no Read on orders because the bound source is marked resolved.
     */
    private fun parseDelete(i: Int, group: GroupState): Int {
        group.isExpanded = true
        var p = i + 1
        while (textAt(p) == "low_priority" || textAt(p) == "quick" || textAt(p) == "ignore") p++
        p = skipTopClause(p)
        if (textAt(p) == "from") p++
        if (textAt(p) == "only") p++
        val tableSources = ListPair3()

        // SQL Server: DELETE [t1|t] ... [FROM t1] [FROM t JOIN ...]
        p = parseJoinChain(p, group, tableSources)
        var usingSources: ListPair3? = null
        if (textAt(p) == "from" || textAt(p) == "using") {
            val sources = ListPair3()
            usingSources = sources
            p = parseJoinChain(p + 1, group, sources)
        }
        // WHERE and the rest are scanned to the statement end, parsing only their subqueries.
        val end = scanToKeyword(p, group, emptySet(), false)

        for (refTable in tableSources.refs) {
            refTable.isResolved = true
            bindDeleteSource(refTable, usingSources, group)
            resolveSourceTable(refTable, group)?.let { table ->
                recordAccess(table, CrudOperation.Delete, emptyList())
            }
        }
        usingSources?.let { resolveScope(it, group) }
        return end
    }

    /**
     * Binds a single-part target without the quoted flag to the FROM or USING source of that name,
     * copying its table and marking both, so the target is not looked up again and the source
     * records no read. UPDATE uses it for its primary target as well.
     */
    private fun bindDeleteSource(refTable: QualifiedRef, usingSources: ListPair3?, group: GroupState) {
        if (usingSources == null || refTable.parts.size != 1 || refTable.quoted) return
        val name = refTable.lastPart
        val source = usingSources.refs.firstOrNull { it.matchesName(name) } ?: return
        source.isResolved = true
        resolveSourceTable(source, group)
        refTable.table = source.table
        refTable.isSelected = true
        // Without its own alias the target takes the source's alias or, failing that, its last
        // name part, so later matchesName checks by that name hit it.
        if (refTable.alias == null) refTable.alias = source.alias ?: source.lastPart
    }

    /**
     * Looks each reference up at most once: isSelected is set before the lookup, so later calls
     * return the stored table, or null after a failed or ambiguous lookup. An ambiguous result is
     * stored on the group as the dotted name with its candidates and leaves the table unset.
     */
    private fun resolveSourceTable(ref: QualifiedRef, group: GroupState): AbstractTable? {
        if (ref.isSelected) return ref.table
        ref.isSelected = true
        if (ref.quoted || ref.parts.isEmpty()) return null
        when (val resolved = resolver.resolveReference(ref.parts)) {
            is ResolvedTable -> ref.table = resolved.table
            is AmbiguousTarget -> group.ambiguous.add(ref.parts.joinToString(".") to resolved.names)
            EndToken -> {}
        }
        return ref.table
    }

    /**
     * Targets come from a join chain, so UPDATE a JOIN b ON ... SET is covered; without SET or
     * without any target the statement is skipped to its end with subqueries still parsed.
     * Example: UPDATE a JOIN b ON a.id = b.id SET a.x = 1, b.y = 2, z = 3 records Update on a with
     * x and z and on b with y, and neither records a read.
     */
    private fun parseUpdate(i: Int, group: GroupState): Int {
        group.isExpanded = true
        var p = i + 1
        while (textAt(p) == "only" || textAt(p) == "low_priority" || textAt(p) == "ignore") p++
        p = skipTopClause(p)
        val sources = ListPair3()
        p = parseJoinChain(p, group, sources) // MySQL multi-table UPDATE: all targets

        if (textAt(p) != "set" || sources.refs.isEmpty()) return findStatementEnd(p, true, group)
        // Assignments end at FROM, WHERE or another listed keyword; their right-hand sides are
        // only scanned for subqueries.
        val (assignments, afterSet) = parseAssignments(p + 1, group, setOf("from", "where", "returning", "output", "option", "order", "limit"))
        var q = afterSet
        var fromSources: ListPair3? = null
        if (textAt(q) == "from") { // PostgreSQL: surface sources read by the assignments
            val sources = ListPair3()
            fromSources = sources
            q = parseJoinChain(q + 1, group, sources)
        }
        val end = scanToKeyword(q, group, emptySet(), false)

        // The primary target (first listed) may be bound to a FROM source
        val primary = sources.refs.first()
        // In UPDATE o SET ... FROM orders o the alias target is bound to its FROM source, so the
        // update lands on orders and orders records no extra read.
        bindDeleteSource(primary, fromSources, group)

        val targetRefs = LinkedHashSet<QualifiedRef>()
        targetRefs.add(primary)
        for (assignment in assignments) {
            if (assignment.tokens.size != 1) continue
            val name = unquote(assignment.tokens[0])
            sources.refs.firstOrNull { it.matchesName(name) }?.let { targetRefs.add(it) }
        }

        for (target in targetRefs) {
            target.isResolved = true
            val table = resolveSourceTable(target, group) ?: continue
            // Unqualified assignments go to the primary target and qualified ones to the target
            // they name; the primary also takes qualified ones whose qualifier matches no source.
            val written = assignments.filter { assignment ->
                if (assignment.tokens.isEmpty()) target === primary
                else target.matchesName(unquote(assignment.tokens[0])) ||
                        (target === primary && !matchesSource(assignment, sources.refs))
            }
            recordAccess(table, CrudOperation.Update, resolveColumns(table, written, target))
        }
        // Reads are recorded after the writes, so every target already marked resolved, and a FROM
        // source bound to the primary, is skipped.
        resolveScope(sources, group)
        fromSources?.let { resolveScope(it, group) }
        return end
    }

    /**
     * Called only for assignments with at least one qualifier part; the caller tests for an empty
     * list first.
     */
    private fun matchesSource(assignment: TokenizedSql, sources: List<QualifiedRef>): Boolean {
        val name = unquote(assignment.tokens[0])
        return sources.any { it.matchesName(name) }
    }

    /**
     * Expects MERGE [INTO] target USING source ON condition followed by WHEN branches; without a
     * target or USING the statement is skipped to its end. The loop collects columns from UPDATE
     * SET assignments and INSERT column lists and stops at ';', an unmatched ')' or a clause
     * boundary it does not handle. A resolved target records Create and Update with those columns
     * and no read; the USING source records a Read.
     */
    private fun parseMerge(i: Int, group: GroupState): Int {
        group.isExpanded = true
        var p = i + 1
        if (textAt(p) == "into") p++
        p = skipTopClause(p)
        val targetSources = ListPair3()
        p = parseTableRef(p, group, targetSources)
        val target = targetSources.refs.firstOrNull() ?: return findStatementEnd(p, true, group)
        if (textAt(p) != "using") return findStatementEnd(p, true, group)
        val sourceSources = ListPair3()
        p = parseTableRef(p + 1, group, sourceSources)
        // The ON condition runs to the first WHEN; its subqueries are parsed on the way.
        if (textAt(p) == "on") p = scanToKeyword(p + 1, group, setOf("when"), false)

        val inserted = ArrayList<TokenizedSql>()
        val updated = ArrayList<TokenizedSql>()
        while (p < tokens.size) {
            val t = textAt(p)
            if (isSymbolAt(p, ";") || isSymbolAt(p, ")")) break
            if (isSymbolAt(p, "(")) {
                p = skipParenthesized(p, group)
                continue
            }
            when (t) {
                "when" -> p = scanToKeyword(p + 1, group, setOf("then"), false)
                    .let { if (textAt(it) == "then") it + 1 else it }

                "update" -> {
                    p++
                    if (textAt(p) == "set") p++
                    val (assignments, q) = parseAssignments(p, group, setOf("when", "delete", "where", "output", "returning"))
                    updated.addAll(assignments)
                    p = q
                }

                "insert" -> {
                    p++
                    var cols = emptyList<TokenizedSql>()
                    // A '(' that opens a query is not a column list.
                    if (isSymbolAt(p, "(") && !startsQuery(p + 1)) {
                        val (parsed, q) = parseColumnList(p)
                        cols = parsed
                        p = q
                    }
                    inserted.addAll(cols)
                    // VALUES rows are scanned to the next branch, while a SELECT source is parsed
                    // as a query so its reads count.
                    p = if (textAt(p) == "values") scanToKeyword(p + 1, group, setOf("when", "where", "output", "returning"), false)
                    else if (textAt(p) == "default" && textAt(p + 1) == "values") p + 2
                    else if (textAt(p) == "select") parseQueryExpression(p, group, setOf("when", "output", "returning"))
                    else p
                }

                "delete" -> {
                    p++
                    if (textAt(p) == "where") p = scanToKeyword(p + 1, group, setOf("when", "output", "returning"), false)
                }

                "output", "returning" -> p = scanToKeyword(p + 1, group, emptySet(), false)
                in setOf("where", "then", "and", "not", "matched", "by", "target", "source") -> p++
                else -> if (isClauseBoundary(p)) break else p++
            }
        }
        // Marked resolved so resolveScope never counts the target as a read.
        target.isResolved = true
        val table = resolveSourceTable(target, group)
        if (table != null) {
            recordAccess(table, CrudOperation.Create, resolveColumns(table, inserted, target))
            recordAccess(table, CrudOperation.Update, resolveColumns(table, updated, target))
        }
        resolveScope(sourceSources, group)
        return p
    }

    /**
     * Sorts EXEC and EXECUTE forms into dynamic SQL, which becomes an issue, and procedure calls,
     * which are skipped to their end without recording anything. The dialect decides bare EXECUTE
     * x: PlPgSql treats it as dynamic SQL and MySql as a prepared statement name. Otherwise only
     * sp_executesql counts as dynamic, compared case-insensitively on the last name part, so EXEC
     * sys.sp_executesql matches.
     */
    private fun parseExec(i: Int): Int {
        val next = textAt(i + 1)
        if (next == "as") return i + 2 // EXECUTE AS user
        if (next == "function" || next == "procedure") return i + 2 // trigger EXECUTE FUNCTION / PROCEDURE
        if (isSymbolAt(i + 1, "(")) return addDynamicOperation(i, i + 1) // EXEC(sql string)
        if (next == "immediate") return addDynamicOperation(i, i + 1) // EXECUTE IMMEDIATE
        if (dialect == DatabaseDialect.PlPgSql) return addDynamicOperation(i, i + 1) // EXECUTE dynamic_sql
        if (dialect == DatabaseDialect.MySql) return findStatementEnd(i + 1, false, null) // prepared statement name
        var p = i + 1
        // An '@' operator token, the token after it and an optional '=' are skipped to reach the
        // procedure name.
        if (isSymbolAt(p, "@")) { p += 2; if (isSymbolAt(p, "=")) p++ }
        if (p < tokens.size && tokens[p].isName &&
            unquote(readQualifiedName(p).first.last()).equals("sp_executesql", true)
        ) return addDynamicOperation(i, i + 1)
        return findStatementEnd(i + 1, false, null)
    }

    /**
     * PREPARE name FROM text is dynamic SQL; any other PREPARE form is stepped over by one token.
     */
    private fun parsePrepare(i: Int): Int {
        return if (textAt(i + 2) == "from") addDynamicOperation(i, i + 1) else i + 1
    }

    /**
     * Searches past OPEN for FOR: a query after it is parsed as a statement with its own group and
     * counted like any other, while FOR EXECUTE or FOR with anything else becomes a dynamic issue.
     * Without FOR it stops at ';', ')' or the next clause boundary.
     */
    private fun parseCursorFor(i: Int): Int {
        var p = i + 1
        while (p < tokens.size) {
            if (isSymbolAt(p, ";") || isSymbolAt(p, ")")) return p
            if (isSymbolAt(p, "(")) {
                p = skipBalancedParens(p); continue
            }
            if (textAt(p) == "for") {
                val q = p + 1
                if (startsQuery(q)) {
                    val group = GroupState(q)
                    val end = parseQueryExpression(q, group, emptySet())
                    finishStatement(group, end)
                    return end
                }
                return addDynamicOperation(i, if (textAt(q) == "execute") q + 1 else q)
            }
            if (isClauseBoundary(p)) return p
            p++
        }
        return p
    }

    /**
     * The snippet starts at the EXEC, PREPARE or OPEN keyword while the end search starts at
     * prepared; the issue carries no name and no candidates.
     */
    private fun addDynamicOperation(i: Int, prepared: Int): Int {
        val end = findStatementEnd(prepared, false, null)
        operations += AccessIssue(getSnippet(i, end), ResolutionIssue.Dynamic, null, emptyList())
        return end
    }

    /**
     * Expects i on '(' and returns one past its matching ')': on ( a , ( b ) ) c it returns the
     * index of c. Subqueries are not parsed, and unbalanced parentheses run it to the end of the
     * tokens.
     */
    private fun skipBalancedParens(i: Int): Int {
        var depth = 0
        var p = i
        while (p < tokens.size) {
            if (isSymbolAt(p, "(")) depth++
            else if (isSymbolAt(p, ")")) {
                depth--
                if (depth == 0) return p + 1
            }
            p++
        }
        return p
    }

    /**
     * A ';' is consumed, while ')', GO and the start of the next statement are not, so a caller
     * inside a parenthesized block resumes on that token. With skipFirst and a group, parentheses
     * go through skipParenthesized and their subqueries are recorded; otherwise they are skipped
     * without parsing.
     */
    private fun findStatementEnd(i: Int, skipFirst: Boolean, group: GroupState?): Int {
        var p = i
        while (p < tokens.size) {
            if (isSymbolAt(p, ";")) return p + 1
            if (isSymbolAt(p, ")")) return p
            if (isSymbolAt(p, "(")) {
                p = if (skipFirst && group != null) skipParenthesized(p, group) else skipBalancedParens(p)
                continue
            }
            if (textAt(p) == "go") return p
            if (textAt(p) in statementStarters && isStatementStart(p)) return p
            if (isClauseBoundary(p)) return p
            p++
        }
        return p
    }

    /**
     * A statement keyword ends the current clause, except UPDATE after DO, FOR or KEY, a WITH that
     * opens no CTE list, and IF( or REPLACE( used as functions; that way scanning ON CONFLICT DO
     * UPDATE does not stop at UPDATE.
     */
    private fun isClauseBoundary(i: Int): Boolean {
        val t = textAt(i)
        if (t !in statementKeywords) return false
        if (t == "update" && textAt(i - 1) in setOf("do", "for", "key")) return false
        if (t == "with") return isCteStart(i)
        if (t == "if" || t == "replace") return !isSymbolAt(i + 1, "(") // IF(...) / REPLACE(...) functions
        return true
    }

    /**
     * WITH RECURSIVE, or WITH followed by a name that is not a statement keyword and then AS or
     * '(': WITH c AS (...) and WITH c(a, b) AS (...) qualify, WITH (NOLOCK) does not.
     */
    private fun isCteStart(i: Int): Boolean {
        if (textAt(i + 1) == "recursive") return true
        if (i + 1 < tokens.size && tokens[i + 1].isName &&
            textAt(i + 1) !in statementKeywords
        ) return textAt(i + 2) == "as" || isSymbolAt(i + 2, "(")
        return false
    }

    /**
     * Looks through any number of opening parentheses, so ((SELECT ...)) counts as a query start.
     */
    private fun startsQuery(i: Int): Boolean {
        val t = textAt(i)
        if (t == "select" || t == "values") return true
        if (t == "with") return isCteStart(i)
        return isSymbolAt(i, "(") && startsQuery(i + 1)
    }

    /** Reads [schema.]name; '.' followed by '.' means an empty middle part (SQL Server x..y). */
    private fun readQualifiedName(i: Int): Pair<List<String>, Int> {
        // Returns the raw token texts, neither lowercased nor unquoted, and the index after the
        // last part. A '.' followed by neither a name nor '.' ends the name on the dot, which is
        // how t.* is detected. db..orders gives three parts with an empty middle one.
        val parts = ArrayList<String>()
        parts.add(tokens[i].text)
        var p = i + 1
        while (isSymbolAt(p, ".")) {
            if (p + 1 < tokens.size && tokens[p + 1].isName) {
                parts.add(tokens[p + 1].text); p += 2
            } else if (isSymbolAt(p + 1, ".")) {
                parts.add(""); p++
            } else return parts to p
        }
        return parts to p
    }

    /**
     * A name counts as a parameter when its own text starts with $ or @, or when an '@' or ':'
     * operator sits right before it with no gap, as in :id.
     */
    private fun isParameter(i: Int): Boolean {
        val t = tokens[i]
        if (t.text.startsWith("$") || t.text.startsWith("@")) return true // $1 $name @p1
        // oracle named parameters: :name, but '::' is a type cast
        if (i != 0) {
            val p = tokens[i - 1]
            if (p.isOperator && (p.text == "@" || p.text == ":") && p.end == t.start) return true
        }
        return false
    }

    /** Unqualified names may be table references only when they are CTEs or known base tables. */
    private fun isKnownTableName(parts: List<String>, group: GroupState): Boolean {
        // Names starting with # or @ count at any qualification; other names count only
        // unqualified, so s.tmp is not matched even when tmp is a temp table.
        val last = unquote(parts.last())
        if (last.startsWith("#") || last.startsWith("@")) return true // temp / table variable
        if (parts.size != 1) return false
        val lower = last.lowercase()
        return lower in knownTables || lower in group.names
    }

    /**
     * Keeps unqualified columns and qualified ones whose last qualifier part matches the target,
     * looks each up on the table by unquoted name, and drops unknown and repeated columns. Example
     * for target o: o.a, x.b and c give a and c when both exist.
     */
    private fun resolveColumns(table: AbstractTable, columns: List<TokenizedSql>, target: QualifiedRef): List<Column> {
        val result = ArrayList<Column>()
        for (column in columns) {
            if (column.tokens.isNotEmpty() && !target.matchesName(unquote(column.tokens.last()))) continue
            val col = table.getColumnByNameOrPath(unquote(column.sql)) ?: continue
            if (col !in result) result.add(col)
        }
        return result
    }

    /**
     * Skips TOP n or TOP (expr) with an optional PERCENT before a DML target.
     */
    private fun skipTopClause(i: Int): Int {
        var p = i
        if (textAt(p) == "top") {
            p++
            if (isSymbolAt(p, "(")) p = skipBalancedParens(p)
            else if (p < tokens.size && tokens[p].isNumber) p++
            if (textAt(p) == "percent") p++
        }
        return p
    }

    /** (a, b, c) — nested query parentheses are skipped, never parsed to a ')' boundary. */
    private fun parseColumnList(i: Int): Pair<List<TokenizedSql>, Int> {
        // Expects i on '(' and returns the index after the closing ')'; each name, dotted or not,
        // becomes one column with its qualifier, so (a, t.b) yields a and b qualified by t.
        val result = ArrayList<TokenizedSql>()
        var p = i + 1
        while (p < tokens.size && !isSymbolAt(p, ")")) {
            if (isSymbolAt(p, "(")) p = skipBalancedParens(p)
            else if (tokens[p].isName) {
                val (parts, next) = readQualifiedName(p)
                result.add(TokenizedSql(parts.dropLast(1), parts.last()))
                p = next
            } else p++
        }
        return result to (p + 1)
    }

    /** Comma-separated assignments `name = expr`; returns the assigned names. */
    private fun parseAssignments(i: Int, group: GroupState, after: Set<String>): Pair<List<TokenizedSql>, Int> {
        // For each item reads a name or a parenthesized name list, skips other operator tokens
        // before '=', scans the value to a comma or a stop keyword, and goes on only after a
        // comma. Example: SET a = 1, (b, c) = (SELECT ...) WHERE ... returns a, b and c with the
        // index of WHERE, parsing the subquery.
        val names = ArrayList<TokenizedSql>()
        var p = i
        while (p < tokens.size) {
            if (isSymbolAt(p, "(")) { // (a, b) = (select ...)
                val (parts, next) = parseColumnList(p)
                names.addAll(parts)
                p = next
            } else if (tokens[p].isName && textAt(p) !in after && !isClauseBoundary(p)) {
                val (parts, next) = readQualifiedName(p)
                names.add(TokenizedSql(parts.dropLast(1), parts.last()))
                p = next
            } else break
            // skip operator tokens up to '='
            while (p < tokens.size && tokens[p].isOperator &&
                tokens[p].text != "=" && tokens[p].text != "," && tokens[p].text != ";"
            ) p++
            if (isSymbolAt(p, "=")) p++
            p = scanToKeyword(p, group, after, true)
            if (!isSymbolAt(p, ",")) break
            p++
        }
        return names to p
    }

    /** Scans to the next clause keyword, skipping parenthesized groups and CASE/END bodies. */
    private fun scanToKeyword(i: Int, group: GroupState, after: Set<String>, stopAtComma: Boolean): Int {
        // Returns on the first stop keyword, clause boundary, ';' or unmatched ')' without
        // consuming it, and on ',' when stopAtComma is set. Parentheses go through
        // skipParenthesized, so subqueries on the way are recorded. Inside CASE, WHEN, THEN, ELSE
        // and the closing END do not stop the scan although they are statement keywords.
        var p = i
        var caseDepth = 0
        while (p < tokens.size) {
            val t = tokens[p]
            if (t.isOperator) {
                when (t.text) {
                    "(" -> p = skipParenthesized(p, group)
                    ")" -> return p
                    "," -> if (stopAtComma) return p else p++
                    ";" -> return p
                    else -> p++
                }
                continue
            }
            val lower = t.lower()
            when {
                lower == "case" -> caseDepth++
                lower == "end" && caseDepth > 0 -> caseDepth--
                caseDepth > 0 && (lower == "when" || lower == "then" || lower == "else") -> {}
                lower in after -> return p
                isClauseBoundary(p) -> return p
            }
            p++
        }
        return p
    }

    /**
     * One-pass scan for INSERT [OR {IGNORE|REPLACE|...}] [INTO] [schema.]table
     * [AS alias] [(cols)] {VALUES (...)|SELECT ...|DEFAULT VALUES|SET a = expr, ...}
     * [ON DUPLICATE KEY UPDATE a = expr | ON CONFLICT [...] DO UPDATE SET ...]
     */
    private fun parseInsert(i: Int, group: GroupState): Int {
        // The target's Create is recorded right after the column list, before the source query is
        // parsed, so its write entry comes before the source's reads; it is recorded again at the
        // end, when a SET form may have supplied the columns. An upsert clause adds an Update with
        // its assigned columns. INSERT ALL or FIRST goes to parseInsertSelect instead.
        group.isExpanded = true
        var p = i + 1
        var multi = false
        while (p < tokens.size) {
            val t = textAt(p)
            if (t in insertModifiers) {
                p++
            } else if (t == "or") {
                // OR IGNORE, OR REPLACE and the like: the word after OR is skipped with it.
                p += 2
            } else if (t == "all" || t == "first") {
                multi = true; p++
            } else break
        }
        if (textAt(p) == "into") p++
        if (multi) return parseInsertSelect(p, group)
        val (target, targetEnd) = parseTargetTable(p, group)
        // Without a usable target name the statement is skipped to its end with subqueries still
        // parsed.
        target ?: return findStatementEnd(targetEnd, true, group)
        p = targetEnd

        if (textAt(p) == "as" && p + 1 < tokens.size && tokens[p + 1].isName) {
            target.alias = tokens[p + 1].normalized(); p += 2
        }
        if (textAt(p) == "with" && isSymbolAt(p + 1, "(")) p = skipBalancedParens(p + 1) // T-SQL table hints
        var columns = emptyList<TokenizedSql>()
        // A '(' that opens a query is the source, not a column list.
        if (isSymbolAt(p, "(") && !startsQuery(p + 1)) {
            val (parsed, next) = parseColumnList(p)
            columns = parsed
            p = next
        }
        // An OUTPUT clause before the source is scanned up to the source keyword.
        if (textAt(p) == "output") p = scanToKeyword(p + 1, group, setOf("values", "value", "select", "with", "default", "set"), false)

        val table = resolveSourceTable(target, group)
        if (table != null) {
            recordAccess(table, CrudOperation.Create, resolveColumns(table, columns, target))
        }

        // A SELECT, WITH or '(' source is parsed as a query that stops at ON, RETURNING or OUTPUT,
        // so the upsert clause below is still seen.
        if (textAt(p) == "select" || textAt(p) == "with" || isSymbolAt(p, "(")) p = parseQueryExpression(p, group, returningKeywords)
        else if (textAt(p) == "values" || textAt(p) == "value") p = scanToKeyword(p + 1, group, returningKeywords, false)
        else if (textAt(p) == "set") {
            val (assignments, next) = parseAssignments(p + 1, group, returningKeywords)
            // INSERT ... SET a = 1 names its columns in the assignments; they take the place of
            // the empty list and are recorded at the end.
            columns = assignments
            p = next
        } else if (textAt(p) == "default" && textAt(p + 1) == "values") p += 2

        var updateColumns: List<TokenizedSql>? = null
        while (p < tokens.size) {
            val t = textAt(p)
            if (isSymbolAt(p, ";") || isSymbolAt(p, ")")) break
            if (isSymbolAt(p, "(")) {
                p = skipParenthesized(p, group)
                continue
            }
            if (t == "on" && textAt(p + 1) == "duplicate") {
                // ON DUPLICATE KEY UPDATE: four tokens are skipped to reach the assignments.
                val (assignments, next) = parseAssignments(p + 4, group, returningKeywords)
                updateColumns = assignments; p = next
            } else if (t == "on" && textAt(p + 1) == "conflict") {
                // The ON CONFLICT target and its WHERE are scanned to DO; DO NOTHING skips two
                // tokens.
                p = scanToKeyword(p + 2, group, setOf("do"), false)
                if (textAt(p) == "do" && textAt(p + 1) == "update") {
                    p += 2
                    if (textAt(p) == "set") p++
                    val (assignments, next) = parseAssignments(p, group, returningKeywords)
                    updateColumns = assignments; p = next
                } else if (textAt(p) == "do") p += 2
            } else if (t == "returning" || t == "output") {
                p = scanToKeyword(p + 1, group, emptySet(), false)
            } else if (isClauseBoundary(p)) break
            else p++
        }
        if (table != null) {
            recordAccess(table, CrudOperation.Create, resolveColumns(table, columns, target))
            if (updateColumns != null) recordAccess(table, CrudOperation.Update, resolveColumns(table, updateColumns, target))
        }
        return p
    }

    /** INSERT ALL [INTO t ...]* SELECT ... — Oracle multi-table inserts. */
    private fun parseInsertSelect(start: Int, group: GroupState): Int {
        // Each INTO branch records a Create on its table with its column list; the first SELECT or
        // WITH ends the walk and is parsed as the shared source. WHEN, THEN and ELSE are not taken
        // as boundaries, so INSERT FIRST WHEN ... THEN INTO ... keeps going.
        var p = start
        while (p < tokens.size) {
            val t = textAt(p)
            if (isSymbolAt(p, ";") || isSymbolAt(p, ")")) return p
            if (isSymbolAt(p, "(")) {
                p = skipParenthesized(p, group); continue
            }
            if (t == "into") {
                val (into, after) = parseTargetTable(p + 1, group)
                p = after
                var columns = emptyList<TokenizedSql>()
                if (isSymbolAt(p, "(")) {
                    val (parsed, next) = parseColumnList(p)
                    columns = parsed
                    p = next
                }
                into?.let { target -> resolveSourceTable(target, group)?.let { table -> recordAccess(table, CrudOperation.Create, resolveColumns(table, columns, target)) } }
            } else if (t == "select" || t == "with") return parseQueryExpression(p, group, emptySet())
            else if (isClauseBoundary(p) && t != "when" && t != "then" && t != "else") return p
            else p++
        }
        return p
    }

    /**
     * Like skipBalancedParens, but every subquery it meets, at the top or any depth, is parsed in
     * the given group so its reads are recorded. Example: (1, (SELECT x FROM t)) records a read of
     * t and returns past the outer ')'.
     */
    private fun skipParenthesized(i: Int, group: GroupState): Int {
        if (startsQuery(i + 1)) {
            val end = parseQueryExpression(i + 1, group, emptySet())
            return if (isSymbolAt(end, ")")) end + 1 else end
        }
        var depth = 0
        var p = i
        while (p < tokens.size) {
            if (isSymbolAt(p, "(")) {
                if (depth > 0 && startsQuery(p + 1)) {
                    val end = parseQueryExpression(p + 1, group, emptySet())
                    p = if (isSymbolAt(end, ")")) end + 1 else end
                    continue
                }
                depth++
            } else if (isSymbolAt(p, ")")) {
                depth--
                if (depth == 0) return p + 1
            }
            p++
        }
        return p
    }

    /** A write target: any name that is not a statement keyword. */
    private fun parseTargetTable(i: Int, group: GroupState): Pair<QualifiedRef?, Int> =
        if (i < tokens.size && tokens[i].isName && textAt(i) !in statementKeywords) {
            // Parameters, hash-prefixed names, temp tables and CTE names get the same constructor
            // flag as table references do; with no name at i, null and the unchanged index are
            // returned.
            val (parts, next) = readQualifiedName(i)
            val variable = isParameter(i) || tokens[i].hashPrefixed || isKnownTableName(parts, group)
            QualifiedRef(parts, variable) to next
        } else null to i

    /**
     * An UPDATE and an INSERT on the same table land in one write entry holding both operations
     * and the columns of both, while its reads stay in a separate entry.
     */
    private fun recordAccess(table: AbstractTable, operation: CrudOperation, columns: List<Column>) {
        val state = accesses.getOrPut(table to (operation != CrudOperation.Read)) { TableAccessState(table) }
        state.tableNames.add(operation)
        state.collectedTables += columns
    }

    /**
     * Past either end the text is empty, so lookahead such as textAt(p + 1) needs no bounds check
     * and matches no keyword.
     */
    private fun textAt(i: Int) = if (i in tokens.indices) tokens[i].lower() else ""
    private fun isSymbolAt(i: Int, symbol: String) = i in tokens.indices && tokens[i].isOperator && tokens[i].text == symbol

    companion object {
        /**
         * Only these open a statement for parseByKeyword; statementKeywords is wider and marks
         * where clause scans stop.
         */
        private val statementStarters = setOf("select", "insert", "update", "delete", "merge", "with", "replace", "perform")
        private val statementKeywords = setOf(
            "select", "insert", "update", "delete", "merge", "with", "replace",
            "if", "else", "elsif", "elseif", "end", "begin", "while", "loop", "declare", "set",
            "exec", "execute", "return", "raise", "raiserror", "print", "throw", "go",
            "create", "drop", "alter", "truncate", "commit", "rollback", "grant", "revoke",
            "exception", "when", "then", "fetch", "open", "close", "perform", "call", "prepare",
            "deallocate", "leave", "iterate", "signal", "resignal", "continue", "exit", "goto",
            "repeat", "until", "do",
        )
        /**
         * A starter right after one of these belongs to another statement, as in GRANT SELECT, ON
         * DELETE, INSTEAD OF INSERT or a list item after a comma.
         */
        private val precedingKeywords = setOf("on", "grant", "revoke", "before", "after", "of", "or", "instead", ",")
        /**
         * Statements skipped whole by parseStatements without recording any access.
         */
        private val ddlKeywords = setOf(
            "grant", "revoke", "comment", "truncate", "drop", "alter",
            "copy", "load", "lock", "analyze", "vacuum", "call"
        )
        private val setOperators = setOf("union", "intersect", "except", "minus")
        private val joinModifiers = setOf("inner", "left", "right", "full", "cross", "natural", "outer")
        private val joinKeywords = setOf("join", "straight_join")
        private val clauseKeywords = setOf(
            "where", "group", "having", "order", "limit", "offset", "fetch", "for", "window",
            "qualify", "union", "intersect", "except", "minus", "into", "returning", "output",
            "option", "set", "when", "connect", "start", "from", "using", "on", "apply", "pivot",
            "unpivot", "values",
        )
        /**
         * Words never taken as a bare table alias by parseTableSuffix.
         */
        private val reservedWords = statementKeywords + clauseKeywords + joinModifiers + joinKeywords + setOf(
            "as", "and", "or", "not", "in", "is", "like", "case", "exists", "all", "any", "some",
            "top", "distinct", "sample", "tablesample", "partition", "use", "force", "ignore",
            "lateral", "only", "of", "at", "by", "over", "row", "rows", "matched", "nowait",
            "wait", "skip", "locked",
        )
        /**
         * Never read as column names in a select list, and a name right after one of them is not
         * taken as an alias.
         */
        private val valueKeywords = setOf(
            "case", "when", "then", "else", "end", "and", "or", "not", "null", "is", "in", "like",
            "ilike", "similar", "between", "exists", "any", "all", "some", "distinct", "as", "on",
            "over", "partition", "by", "order", "asc", "desc", "nulls", "first", "last", "cast",
            "convert", "try_cast", "try_convert", "interval", "true", "false", "unknown",
            "current_date", "current_timestamp", "current_time", "localtime", "localtimestamp",
            "current_user", "session_user", "system_user", "user", "escape", "collate", "at",
            "time", "zone", "rows", "range", "unbounded", "preceding", "following", "filter",
            "within", "group", "ties", "with", "top", "percent", "default", "from", "into",
            "where", "select", "array", "row", "values", "exclude", "respect", "to", "using",
            "for", "xml", "json", "path", "bulk", "collect", "limit", "offset", "returning", "output",
        )
        private val selectModifiers = setOf(
            "distinct", "all", "distinctrow", "sql_calc_found_rows", "sql_no_cache",
            "sql_cache", "straight_join", "high_priority", "sql_small_result", "sql_big_result",
            "sql_buffer_result",
        )
        private val insertModifiers = setOf("ignore", "low_priority", "high_priority", "delayed", "overwrite")
        /**
         * Stop set for INSERT sources and assignments, leaving ON DUPLICATE, ON CONFLICT,
         * RETURNING and OUTPUT for the clause loop.
         */
        private val returningKeywords = setOf("on", "returning", "output")
        private val conflictKeywords = setOf("duplicate", "conflict")
    }
}

// The scope and group holders keep untyped lists; these are the types the parser puts in them.

/** The table references of a scope. */
@Suppress("UNCHECKED_CAST")
private val ListPair3.refs: MutableList<QualifiedRef> get() = left as MutableList<QualifiedRef>

/** The column references of a scope. */
@Suppress("UNCHECKED_CAST")
private val ListPair3.columns: MutableList<TokenizedSql> get() = right as MutableList<TokenizedSql>

/** The ambiguous names of a statement, each with the qualified names it could mean. */
@Suppress("UNCHECKED_CAST")
private val GroupState.ambiguous: MutableList<Pair<String, List<String>>> get() = entries as MutableList<Pair<String, List<String>>>

/** The names a statement defines for itself (CTEs), lowercased. */
@Suppress("UNCHECKED_CAST")
private val GroupState.names: MutableSet<String> get() = members as MutableSet<String>
