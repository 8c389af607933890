/*
 * Holds the collected file entries plus a dirty flag.
 */
package unnamed

class PendingChanges(val entries: List<FileEntry>, val dirty: Boolean)
