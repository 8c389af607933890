/*
 * Hands out FlowLineSerializer as the KSerializer for FlowLine; the marker constructor ignores its
 * argument.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.serialization.KSerializer

class FlowLineCompanion private constructor() {
  constructor(marker: DefaultConstructorMarker?) : this()

  fun serializer(): KSerializer<FlowLine> = FlowLineSerializer
}
