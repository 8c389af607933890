/*
 * Identifies a git area by one commit id; equality and hashing use only that id, so equal ids
 * match as map or set keys.
 */
package unnamed

import org.eclipse.jgit.lib.ObjectId

class CommitSource(val commitId: ObjectId) : GitArea {
	override fun toString(): String {
		return "Commit(commitId=$commitId)"
	}

	override fun hashCode(): Int {
		return commitId.hashCode()
	}

	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is CommitSource) return false

		if(commitId != other.commitId) return false

		return true
	}

}
