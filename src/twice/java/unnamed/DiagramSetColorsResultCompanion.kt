package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsResult
import kotlinx.serialization.KSerializer

/**
 * Returns the serializer of [DiagramSetColorsResult].
 */
fun DiagramSetColorsResult.Companion.serializer(): KSerializer<DiagramSetColorsResult> = DiagramSetColorsResultSerializer
