package unnamed

import com.alravia.dbschema.schema.Project

/**
 * Statement completion at the start of a statement: from the statement typed so far it decides
 * whether completion applies (nothing but the start of one word typed) and which of the
 * database's default statements begin with that word.
 */
class StatementBuilder(private val project: Project) {
    /** The word typed at the statement start, which the chosen statement replaces. */
    var prefix: String = ""
        private set
    private var statement: String = ""

    /** Takes the statement text and the part of it before the caret. */
    fun update(statementText: String, typed: String) {
        statement = statementText
        prefix = typed.trimStart()
    }

    /** True while the statement holds only the letters of its first word. */
    fun isEligible(): Boolean =
        statement.trim() == prefix && prefix.all { it.isLetter() }

    /**
     * The default statements starting with the typed word, ignoring case; automatic completion
     * waits for at least one letter. Statements of the project's own database come first as they
     * are listed.
     */
    fun statementsFor(defaults: List<String>, automatic: Boolean): List<StatementSuggestion> {
        if (automatic && prefix.isEmpty()) return emptyList()
        return defaults.filter { it.startsWith(prefix, ignoreCase = true) }
            .map { StatementSuggestion(it, detail = project.dbId) }
    }
}
