package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Companion of ObjectDeleteArguments; its serializer() returns the single shared serializer
 * object.
 */
public class ObjectDeleteArgumentsCompanion private constructor() {
    // used by the owning class to create its companion
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<ObjectDeleteArguments> = ObjectDeleteArgumentsSerializer
}
