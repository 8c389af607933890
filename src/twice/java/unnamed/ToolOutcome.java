/*
 * A closed type with two outcomes: an Address2 result or a Rejected one.
 */
package unnamed;

public sealed interface ToolOutcome permits Address2, Rejected {
}
