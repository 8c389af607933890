/*
 * Classifies a migration script path by its file name into a kind, numeric version parts and a
 * readable description, and defines how such files are sorted. parse first checks the part before
 * the first double underscore against the callback names, then tries the V/U/R pattern, and falls
 * back to PLAIN whenever the name fits neither or its version does not parse. migrationComparator
 * orders files by kind group, then version, then a non-undo file before an undo file, then
 * repeatable description ignoring case, and finally through ChainedByRankComparator.
 */
package unnamed

import java.nio.file.Path
import java.util.Comparator
import java.util.Locale

data class MigrationFile(
    val path: Path,
    val kind: TransactionMode,
    val version: List<Long>,
    val description: String
) {
    val fileName: String
        get() = path.fileName.toString()

    /**
     * Version parts joined with dots, e.g. [1, 2, 10] gives "1.2.10"; files without a version give
     * an empty string.
     */
    val versionString: String
        get() = version.joinToString(".")

    /**
     * Coarsest sort key: versioned and undo files come first, plain and callback files next,
     * repeatable files last.
     */
    private val kindOrder: Int
        get() = when (kind) {
            TransactionMode.VERSIONED, TransactionMode.UNDO -> 0
            TransactionMode.PLAIN, TransactionMode.CALLBACK -> 1
            TransactionMode.REPEATABLE -> 2
        }

    // read by UndoFirstComparator
    internal val undoFlag: Int
        get() = if (kind == TransactionMode.UNDO) 1 else 0

    /**
     * Empty for every other kind, so the description only separates repeatable files when sorting.
     */
    private val repeatableDescription: String
        get() = if (kind == TransactionMode.REPEATABLE) description else ""

    companion object MigrationFileParser {
        /**
         * Both dots and underscores split version parts, so "1_2" and "1.2" parse to the same [1,
         * 2].
         */
        private val separatorRegex = Regex("[._]")

        /**
         * The lazy middle group stops at the first double underscore: "V1.2__add__users" gives
         * version "1.2" and description "add__users".
         */
        private val FILE_NAME_PATTERN = Regex("^([VUR])(.*?)__(.*)$", RegexOption.IGNORE_CASE)

        /**
         * Stored lowercase because parse lowercases the prefix before the lookup, which makes
         * callback names case-insensitive.
         */
        private val callbackNames: Set<String> = setOf(
            "beforemigrate",
            "beforeeachmigrate",
            "aftereachmigrate",
            "aftermigrate",
            "aftermigrateerror",
            "aftereachmigrateerror",
            "beforeundo",
            "beforeeachundo",
            "aftereachundo",
            "afterundo",
            "afterundoerror",
            "aftereachundoerror",
            "beforeclean",
            "afterclean",
            "aftercleanerror",
            "beforevalidate",
            "aftervalidate",
            "aftervalidateerror",
            "beforebaseline",
            "afterbaseline",
            "afterbaselineerror",
            "beforerepair",
            "afterrepair",
            "afterrepairerror",
            "beforeinfo",
            "afterinfo",
            "afterinfoerror",
            "createschema",
            "beforeconnect"
        )

        val versionComparator: Comparator<List<Long>> = Comparator { left, right ->
            compareVersions(left, right)
        }

        /**
         * UndoFirstComparator only sees ties of kind order and version, so for a versioned and an
         * undo file with the same version the versioned one sorts first; the name and rank keys
         * only break ties left after that.
         */
        val migrationComparator: Comparator<MigrationFile> =
            UndoFirstComparator(
                Comparator<MigrationFile> { left, right ->
                    left.kindOrder.compareTo(right.kindOrder)
                }
                    .chainedByCode()
            )
                .chainedByName()
                .chainedByRank()

        // The keys after the kind: the version, then the repeatable description ignoring case, then
        // the file name in natural order (runs of digits by value).
        private fun Comparator<MigrationFile>.chainedByCode(): Comparator<MigrationFile> =
            thenComparing({ it.version }, versionComparator)

        private fun Comparator<MigrationFile>.chainedByName(): Comparator<MigrationFile> =
            thenComparing({ it.repeatableDescription }, String.CASE_INSENSITIVE_ORDER)

        private fun Comparator<MigrationFile>.chainedByRank(): Comparator<MigrationFile> = ChainedByRankComparator(this)

        /**
         * The extension after the last dot is dropped first; e.g. "V1.2__add_users.sql" gives stem
         * "V1.2__add_users", kind VERSIONED, version [1, 2] and description "add users".
         */
        fun parse(path: Path): MigrationFile {
            val stem = path.fileName.toString().substringBeforeLast(".")
            val prefix = stem.substringBefore("__").lowercase(Locale.ROOT)

            // A name without a double underscore is looked up whole, so "beforeMigrate.sql" is a
            // callback with an empty description.
            if (prefix in callbackNames) {
                return MigrationFile(
                    path = path,
                    kind = TransactionMode.CALLBACK,
                    version = emptyList<Long>(),
                    description = normalizeDescription(stem.substringAfter("__", ""))
                )
            }

            // Names that fit neither a callback nor the V/U/R pattern become PLAIN files described
            // by their whole stem.
            val match = FILE_NAME_PATTERN.matchEntire(stem)
                ?: return MigrationFile(
                    path = path,
                    kind = TransactionMode.PLAIN,
                    version = emptyList<Long>(),
                    description = normalizeDescription(stem)
                )

            val kindPrefix = match.groupValues[1].uppercase(Locale.ROOT)
            val versionPart = match.groupValues[2]
            val description = normalizeDescription(match.groupValues[3])

            // A repeatable file must have nothing between R and the double underscore; "R1__x"
            // becomes PLAIN instead.
            if (kindPrefix == "R") {
                return MigrationFile(
                    path = path,
                    kind = if (versionPart.isEmpty()) TransactionMode.REPEATABLE else TransactionMode.PLAIN,
                    version = emptyList<Long>(),
                    description = description
                )
            }

            // An empty or non-numeric version, such as "Vx__y" or "V1..2__y", makes the file PLAIN
            // with the whole stem as description.
            val versions = parseVersionNumbers(versionPart)
                ?: return MigrationFile(
                    path = path,
                    kind = TransactionMode.PLAIN,
                    version = emptyList<Long>(),
                    description = normalizeDescription(stem)
                )

            return MigrationFile(
                path = path,
                kind = if (kindPrefix == "U") TransactionMode.UNDO else TransactionMode.VERSIONED,
                version = versions,
                description = description
            )
        }

        private fun parseVersionNumbers(value: String): List<Long>? {
            if (value.isEmpty()) {
                return null
            }

            val numbers = value.split(separatorRegex)
            val versions = mutableListOf<Long>()
            for (number in numbers) {
                val parsedNumber = number.toLongOrNull()
                if (parsedNumber != null) {
                    versions.add(parsedNumber)
                }
            }
            // Any part that fails to parse, including the empty part between two adjacent
            // separators, rejects the whole version.
            return if (versions.size != numbers.size) null else versions
        }

        /**
         * Runs to the longer length, padding the shorter list with zeros: [1, 2] against [1, 10]
         * is negative at index 1, and [1] equals [1, 0].
         */
        private fun compareVersions(left: List<Long>, right: List<Long>): Int {
            for (index in 0 until maxOf(left.size, right.size)) {
                val leftNumber = left.elementAtOrElse(index) { 0L }
                val rightNumber = right.elementAtOrElse(index) { 0L }
                val compared = leftNumber.compareTo(rightNumber)
                if (compared != 0) {
                    return compared
                }
            }
            return 0
        }

        /**
         * Underscores and hyphens become spaces before trimming, so "_add-users_" gives "add
         * users".
         */
        private fun normalizeDescription(value: String): String =
            value.replace('_', ' ').replace('-', ' ').trim()
    }
}
