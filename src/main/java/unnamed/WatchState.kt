package unnamed

/**
 * What one [FileWatcher.pollChanges] saw: whether events were lost ([overflow]), and whether the
 * watched folder or the secondary path changed.
 */
data class WatchState(val overflow: Boolean, val rootChanged: Boolean, val secondaryChanged: Boolean)
