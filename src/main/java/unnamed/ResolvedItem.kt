/*
 * Pairs one requested item with the schema units found for it.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetItem
import com.alravia.dbschema.diagram.model.AbstractUnit

internal class ResolvedItem(
    val item: ObjectGetItem,
    val units: List<AbstractUnit>,
)
