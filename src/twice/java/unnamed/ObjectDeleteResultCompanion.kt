package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Companion of ObjectDeleteResult; its serializer() returns the single shared serializer object.
 */
public class ObjectDeleteResultCompanion private constructor() {
    // used by the owning class to create its companion
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<ObjectDeleteResult> = ObjectDeleteResultSerializer
}
