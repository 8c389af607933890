/*
 * Bundles what a confirmation shows: optional statements, warnings, deletions and argument names.
 */
package unnamed

data class ConfirmationDetails(
    val statements: ConfirmationStatements? = null,
    val warnings: List<String> = emptyList(),
    val removedWithDelete: List<String> = emptyList(),
    val argumentsShownAsStatements: Set<String> = emptySet(),
)
