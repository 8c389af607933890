package unnamed

/**
 * One parameter found in a query.
 *
 * @param kind how the query writes this parameter.
 * @param name the bare name without prefix or braces, or null for a positional `?`.
 * @param key the parameter as written (`@name`, `{{name}}`), or `?` followed by its position for a positional one;
 * the parameter-values map is addressed by it.
 */
data class SqlBindParameter(
    val kind: ParamStyle,
    val name: String?,
    val key: String
)
