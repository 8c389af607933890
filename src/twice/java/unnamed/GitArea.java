/*
 * Closed set of four areas, so a switch over them can cover every case.
 */
package unnamed;

public sealed interface GitArea permits OtherGitArea, ConflictingArea, StagingAreaTag, WorkingTreeArea {
}
