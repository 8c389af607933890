/*
 * One path step below a scanned folder: file, or subfolder when not leaf.
 */
package unnamed

internal class ChildEntry(val name: String, val isLeaf: Boolean)
