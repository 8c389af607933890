/*
 * Carries the matched nodes plus how many visibleOnly excluded.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.FoundNode

class SearchResult(
    val nodes: List<FoundNode>,
    val hiddenCount: Int,
)
