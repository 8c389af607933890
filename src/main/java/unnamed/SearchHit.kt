/*
 * Pairs a model search match with the object's definition text, or null.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchMatch

internal class SearchHit(
    val match: ModelSearchMatch,
    val path: String?
)
