package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.effect.HighlightStyle
import kotlinx.serialization.KSerializer

object HighlightStyleCompanion {
    /** Returns the serializer that [HighlightStyle] keeps lazily. */
    fun serializer(): KSerializer<*> = HighlightStyle.serializerLazy.value
}
