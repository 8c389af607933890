/*
 * Pairs the last off-tools configuration conveyed with per-turn notes.
 */
package unnamed

class CachedNote(var note: OffToolsConfig, val notes: MutableMap<Int, String>) {

}
