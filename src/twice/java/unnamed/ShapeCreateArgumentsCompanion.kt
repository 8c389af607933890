/*
 * Makes ShapeCreateArguments.serializer() return the single ShapeCreateArgumentsSerializer object
 * on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeCreateArguments
import kotlinx.serialization.KSerializer

fun ShapeCreateArguments.Companion.serializer(): KSerializer<ShapeCreateArguments> = ShapeCreateArgumentsSerializer
