package unnamed

/**
 * How a database folds unquoted names: to lower case, to upper case, keeping them but comparing in
 * lower case (lowerc), or keeping them as written (mixed).
 */
enum class CaseStyle {
    lower, upper, lowerc, mixed
}
