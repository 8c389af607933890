/*
 * Describes one file in a merge: its current and optional previous path, its status flags, the git
 * area it comes from, and an observable resolved flag.
 */
package unnamed

import java.util.EnumSet
import javafx.beans.property.SimpleBooleanProperty

class MergeFileEntry(
  val path: RepoPath,
  val oldPath: RepoPath?,
  flags: Set<GitFileStatus>,
  val source: GitArea,
) {

  val resolvedProperty: SimpleBooleanProperty = SimpleBooleanProperty(false)
  /**
   * EnumSet.copyOf throws on an empty non-EnumSet collection, so flags must hold at least
   * one status.
   */
  private val flagSet: EnumSet<GitFileStatus> = EnumSet.copyOf(flags)
  val flags: Set<GitFileStatus>
    get() = flagSet

  val isDatabase: Boolean by lazy {
    path.value.endsWith(".dbs") || path.value.endsWith(".dbs.bak")
  }
  /**
   * Reads and writes go through resolvedProperty, so bindings on that property see every change.
   */
  var resolved: Boolean
    get() = resolvedProperty.get()
    set(value) = resolvedProperty.set(value)

  val isResolved: Boolean
    get() = resolved

  fun hasFlag(status: GitFileStatus): Boolean = status in flags


  override fun toString(): String = "$path $flags"
}
