/*
 * Exposes ReferencePairSerializer as the serializer for ReferencePair.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ReferencePair

import kotlinx.serialization.KSerializer

object ReferencePairCompanion {
    fun serializer(): KSerializer<ReferencePair> = ReferencePairSerializer
}
