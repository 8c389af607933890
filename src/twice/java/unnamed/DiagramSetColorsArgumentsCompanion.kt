package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsArguments

/**
 * Returns the serializer of [DiagramSetColorsArguments].
 */
fun DiagramSetColorsArguments.Companion.serializer(): KSerializer<DiagramSetColorsArguments> = DiagramSetColorsArgumentsSerializer
