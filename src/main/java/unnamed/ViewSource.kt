package unnamed

/**
 * Returns the COMMENT option of a CREATE VIEW, or null when the statement is absent or the name
 * has no recognised form.
 */
fun extractViewSource(createViewSql: String, dbId: String): String? {
    val bracketGroup = BracketGroup(createViewSql, dbId)
    bracketGroup.mergeClauses()

    // Find the "CREATE VIEW [schema.]name" statement
    val createClause = bracketGroup.firstOrNull() ?: return null
    val createView = createClause.search("CREATE * VIEW *") ?: return null
    // Phrase 1 is the part after CREATE ... VIEW, starting with the view name.
    val nameClause = createView.getPhraseAt(1)

    // Check if name is a (possibly quoted) qualified name. Otherwise no comment is possible
    if (nameClause.matchAtStart("?.?.?") == null && nameClause.matchAtStart("?.?") == null && nameClause.matchAtStart("?") == null) return null

    return extractComment(nameClause)
}

fun extractComment(nameClause: Clause): String? {

    // Only unselected words before AS are kept, so a COMMENT inside the view query is never picked
    // up.
    val withoutComments = Clause()
    for (selectable in nameClause) {
        // EXCLUDE AS and everything following it
        if (selectable is PatternWord) {
            if (selectable.text.equals("AS", ignoreCase = true)) break;
        }
        if (!selectable.isSelected) {
            withoutComments.add(selectable)
        }
    }

    val commentStatement = withoutComments.search("COMMENT [=] ?") ?: return null
    // Both doubled quotes and backslash-escaped quotes become a single quote.
    return commentStatement.getStringAt(1).unescapeSingleQuotes()?.replace("\\'", "'")
}
