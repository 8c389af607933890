package unnamed

/** All fields of this chart whose type matches [kind]. */
internal fun BiChart.filterFieldsByKind(kind: EncodingChannel): List<BiChannel> = fields.filter { it.name == kind }

/**
 * A field name may be a placeholder `{{name}}`: it resolves to the value of the first field with that
 * name (ignoring case) in the chart's sources, else in the dashboard's variables, or to null.
 * Blank names give null; plain names pass through.
 */
internal fun BiChart.resolveField(s: String?): String? {
    if (s.isNullOrBlank()) return null
    // Trimmed text must match the placeholder in full; anything else is returned unchanged,
    // untrimmed.
    val match = PLACEHOLDER_REGEX.matchEntire(s.trim()) ?: return s
    val name = match.groupValues[1]
    // Sources are searched before dashboard variables, so a source field shadows a variable with
    // the same name.
    val col = SourceTree.sourceAncestors(this).firstNotNullOfOrNull { src ->
        src.fields.firstOrNull { it.name.equals(name, ignoreCase = true) }
    } ?: dashboard.getStackField().firstOrNull { it.name.equals(name, ignoreCase = true) }
    // A name found nowhere gives null, as does a match without a default value.
    return col?.defaultValue
}

/** Placeholder matcher for `{{name}}`. */
private val PLACEHOLDER_REGEX = Regex("\\{\\{\\s*([A-Za-z_][A-Za-z0-9_]*)\\s*}}")

/** Whether [s] is a placeholder reference. */
internal fun isPlaceholder(s: String): Boolean = PLACEHOLDER_REGEX.matches(s.trim())
