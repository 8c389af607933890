/*
 * Status of an entry with its latest commit, which may be absent.
 */
package unnamed

class StatusRecord(val status: FileChangeStatus, val commit: CommitInfo?)
