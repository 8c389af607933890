/*
 * Exposes the TypePrecision serializer by reading TypePrecision.serializerDelegate().value on each
 * call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dbms.TypePrecision
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class TypePrecisionCompanion private constructor() {
    fun serializer(): KSerializer<*> {
        return cachedSerializer()
    }

    private fun cachedSerializer(): KSerializer<*> {
        // The unchecked cast throws ClassCastException if the delegate's value is not a
        // KSerializer.
        return TypePrecision.serializerDelegate().value as KSerializer<*>
    }

    /**
     * Ignores the marker and delegates to the private constructor.
     */
    constructor(marker: DefaultConstructorMarker?) : this()
}
