package unnamed

import com.alravia.dbschema.ai.domain.tool.project.conversion.Inheritance
import kotlinx.serialization.KSerializer

// Hands out the serializer that Inheritance keeps in a lazy holder.
object InheritanceSerializerHolder {
    /**
     * The lazy value is read once and the same serializer is returned on every call.
     */
    fun serializer(): KSerializer<*> {
        return cachedSerializer()
    }

    private fun cachedSerializer(): KSerializer<*> {
        return Inheritance.serializerLazy().value
    }
}
