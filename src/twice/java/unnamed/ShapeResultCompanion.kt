/*
 * Exposes serializer(), returning the single ShapeResultSerializer object for ShapeResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeResult
import kotlinx.serialization.KSerializer

object ShapeResultCompanion {
  fun serializer(): KSerializer<ShapeResult> = ShapeResultSerializer
}
