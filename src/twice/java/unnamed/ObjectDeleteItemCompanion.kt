package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteItem
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Companion of ObjectDeleteItem; its serializer() returns the single shared serializer object.
 */
public class ObjectDeleteItemCompanion private constructor() {
    // used by the owning class to create its companion
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<ObjectDeleteItem> = ObjectDeleteItemSerializer
}
