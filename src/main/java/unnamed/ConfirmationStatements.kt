/*
 * Pairs the statement text with the syntax language used to show it.
 */
package unnamed

data class ConfirmationStatements(val text: String, val language: SyntaxLanguage)
