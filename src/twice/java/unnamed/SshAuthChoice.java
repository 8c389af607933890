/*
 * Sealed marker that permits only FirstSshAuthChoice and SecondSshAuthChoice and has no members.
 */
package unnamed;

public sealed interface SshAuthChoice permits FirstSshAuthChoice, SecondSshAuthChoice {
}
