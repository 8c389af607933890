/*
 * Makes the relation serializer reachable through ListedRelation.Companion.serializer().
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedRelation
import kotlinx.serialization.KSerializer

internal fun ListedRelation.Companion.serializer(): KSerializer<ListedRelation> = ListedRelationSerializer
