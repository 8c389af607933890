/*
 * Closed set of three singleton policies that WritePolicyFactory.choosePolicy picks from.
 */
package unnamed;

public sealed interface WriteConflictPolicy permits AskFirstPolicy, OverwriteOwnPolicy, WritePolicy {
}
