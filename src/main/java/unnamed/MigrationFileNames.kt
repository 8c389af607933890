package unnamed

// The next version: the highest versioned migration's version with its last part plus one.
fun nextVersion(history: List<MigrationFile>): String {
    val versioned = history.filter { it.kind == TransactionMode.VERSIONED }.map { it.version }
    // With no versioned migrations the next version is "1".
    val highest = versioned.maxWithOrNull(MigrationFile.versionComparator) ?: return "1"
    if (highest.isEmpty()) return "1"
    // For example, highest version parts [1, 2] give "1.3", and [7] gives "8".
    return (highest.dropLast(1) + (highest.last() + 1L)).joinToString(".")
}

// "V1.2__add_users.sql": characters illegal or awkward in file names are dropped, spaces become underscores.
fun migrationFileName(version: String, description: String): String {
    // A version that is blank after sanitizing falls back to "1", and a blank description falls
    // back to "migration".
    val safeVersion = version.sanitize().ifBlank { "1" }
    val safeDescription = description.sanitize().ifBlank { "migration" }
    return "V${safeVersion}__${safeDescription}.sql"
}

private val ILLEGAL_CHARS = Regex("""[\\/:*?"<>|]""")
private val WHITESPACE = Regex("""\s+""")

/**
 * For example, " add: users. " becomes "add_users". Leading and trailing underscores, dots and
 * spaces are removed.
 */
private fun String.sanitize(): String = replace(ILLEGAL_CHARS, "").replace(WHITESPACE, "_").trim('_', '.', ' ')
