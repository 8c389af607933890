/*
 * Supplies a build identifier as a string through a single no-argument getter.
 */
package unnamed;

public interface BuildIdProvider {
    String getBuildId();
}
