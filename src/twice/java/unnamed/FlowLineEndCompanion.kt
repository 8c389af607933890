/*
 * Hands out FlowLineEndSerializer as the KSerializer for FlowLineEnd; the marker constructor
 * ignores its argument entirely.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLineEnd

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.serialization.KSerializer

class FlowLineEndCompanion private constructor() {
  constructor(marker: DefaultConstructorMarker?) : this()

  fun serializer(): KSerializer<FlowLineEnd> = FlowLineEndSerializer
}
