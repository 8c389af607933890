/*
 * Builds a message for a merge result: conflicts are listed as sorted, comma-separated paths,
 * otherwise the status is named.
 */
package unnamed

import org.eclipse.jgit.api.MergeResult

fun describeMergeResult(result: MergeResult, bundle: PropertyBundle): String {
  return if (result.mergeStatus == MergeResult.MergeStatus.CONFLICTING)
    // A null conflict map yields an empty list.
    bundle.getString("pullConflicts.text", result.conflicts.orEmpty().keys.sorted().joinToString(", "))
  else
    bundle.getString("pullDone.text", result.mergeStatus.toString())
}
