/*
 * Returns CaptionStyle's serializer, taken from its lazy value and cast to a star-projected
 * KSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle
import kotlinx.serialization.KSerializer

object CaptionStyleCompanion {

    fun serializer(): KSerializer<*> = styleSerializer()

    private fun styleSerializer(): KSerializer<*> = CaptionStyle.getSerializerLazy().value as KSerializer<*>
}
