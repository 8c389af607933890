package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.SceneNode

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.serialization.KSerializer

/** The companion of [SceneNode], only here to carry the serializer of the class. */
class SceneNodeCompanion private constructor() {
/**
 * Always returns the same serializer object, so callers can compare it by identity.
 */
fun serializer(): KSerializer<SceneNode> {
return SceneNodeSerializer
}

/**
 * The marker constructor lets generated code create the companion without reaching the private
 * one.
 */
constructor(marker: DefaultConstructorMarker?) : this()

}
