/*
 * Sealed type whose only permitted implementations are ResourceFontPath and FileFontPath.
 */
package unnamed;

public sealed interface Outcome3 permits ResourceFontPath, FileFontPath {
}
