package unnamed

/**
 * Closed set of repository areas a file can be in.
 */
sealed interface GitArea

/**
 * Area for staged changes.
 */
data object StagingAreaTag : GitArea {
    override fun toString(): String = "StagingArea"
}

/**
 * Area for changes in the working tree that are not staged.
 */
data object WorkingTreeArea : GitArea {
    override fun toString(): String = "WorkingTree"
}

/**
 * Area for files with merge conflicts.
 */
data object ConflictingArea : GitArea {
    override fun toString(): String = "Conflicting"
}
