package unnamed

/**
 * Constant names are lowercase and are used exactly as written, so renaming them changes their
 * names.
 */
enum class CaseStyle {
    lower,
    upper,
    lowerc,
    mixed;

    companion object
}
