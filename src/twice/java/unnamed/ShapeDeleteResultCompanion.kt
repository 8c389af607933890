/*
 * Gives ShapeDeleteResult its serializer() entry point, which always returns the single
 * ShapeDeleteResultSerializer object; the marker constructor only delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class ShapeDeleteResultCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<ShapeDeleteResult> = ShapeDeleteResultSerializer
}
