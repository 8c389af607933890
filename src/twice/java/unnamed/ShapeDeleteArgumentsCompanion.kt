/*
 * Makes ShapeDeleteArguments.serializer() return the single ShapeDeleteArgumentsSerializer object
 * on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteArguments
import kotlinx.serialization.KSerializer

fun ShapeDeleteArguments.Companion.serializer(): KSerializer<ShapeDeleteArguments> = ShapeDeleteArgumentsSerializer
