/*
 * Author time and name, built from a commit's author identity.
 */
package unnamed

import java.time.Instant

class CommitInfo(val time: Instant, val author: String)
