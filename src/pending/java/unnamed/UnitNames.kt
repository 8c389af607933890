package unnamed

import com.alravia.dbschema.diagram.model.NameMatch
import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * An exact name beats the same name in another letter case. Units marked for
 * deletion are skipped unless [isIncludeDeleted] is set.
 */
fun findUnit(units: Iterable<TreeUnit>, typed: String?, isIncludeDeleted: Boolean = false): NameMatch {
    if (typed == null) return NameMatch.Missing
    val name = stripQuotes(typed)
    // A name that is blank once its quotes are stripped, such as "\"\"", counts as missing.
    if (name.isBlank()) return NameMatch.Missing

    var caseInsensitive: TreeUnit? = null
    var ambiguous: MutableList<TreeUnit>? = null
    for (unit in units) {
        if (unit.isMarkedForDeletion && !isIncludeDeleted) continue
        // An exact match returns at once, even after case-insensitive matches were seen.
        if (unit.name == name) return NameMatch.Found(unit)
        if (unit.name.equals(name, ignoreCase = true)) {
            if (caseInsensitive == null) caseInsensitive = unit
            else {
                // The list is seeded with the first case-insensitive hit, so it holds every such
                // hit in order.
                val list = ambiguous ?: mutableListOf(caseInsensitive)
                list.add(unit)
                ambiguous = list
            }
        }
    }
    return when {
        // Ambiguity is reported only when no exact match exists.
        ambiguous != null -> NameMatch.Ambiguous(ambiguous)
        caseInsensitive != null -> NameMatch.Found(caseInsensitive)
        else -> NameMatch.Missing
    }
}

/**
 * Whether the name, units marked for deletion included, is ambiguous or belongs to another unit than [exclude].
 */
fun hasNameConflict(units: Iterable<TreeUnit>, typed: String?, exclude: TreeUnit?): Boolean {
    // Deleted units are included, so the names of deleted units still conflict.
    return when (val match = findUnit(units, typed, isIncludeDeleted = true)) {
        is NameMatch.Found -> match.unit !== exclude
        is NameMatch.Ambiguous -> true
        NameMatch.Missing -> false
    }
}

/**
 * Removes the double quotes around a name. Only a symmetric wrapping is removed,
 * a quote on one side survives as a part of the name.
 */
fun stripQuotes(name: String): String {
    // The length check keeps a lone quote character as it is.
    return if (name.length > 1 && name.startsWith("\"") && name.endsWith("\"")) name.substring(1, name.length - 1) else name
}
