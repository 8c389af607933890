/*
 * Holds a RepoPath together with a name, both read-only.
 */
package unnamed

class FileEntry(val file: RepoPath, val name: String)
