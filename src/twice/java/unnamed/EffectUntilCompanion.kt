package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.effect.EffectUntil
import kotlinx.serialization.KSerializer

object EffectUntilCompanion {
    /** Returns the serializer that [EffectUntil] keeps lazily. */
    fun serializer(): KSerializer<*> = EffectUntil.getSerializerLazy().value as KSerializer<*>
}
