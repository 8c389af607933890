/*
 * A closed type whose only implementations are the six listed classes.
 */
package unnamed;

public sealed interface ScreenElement permits Callout, Column2, Group2, Relation2, Shape2, TableRef2 {
}
