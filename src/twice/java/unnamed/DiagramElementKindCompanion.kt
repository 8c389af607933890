package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind
import kotlinx.serialization.KSerializer

/** The serializer of [DiagramElementKind], created once on first use. */
fun DiagramElementKind.Companion.serializer(): KSerializer<*> = cachedSerializer()

/**
 * The lazy delegate builds the serializer once and hands back the same instance after.
 */
private fun cachedSerializer(): KSerializer<*> = DiagramElementKind.serializerDelegate().value as KSerializer<*>
