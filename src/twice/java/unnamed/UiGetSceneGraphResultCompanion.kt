package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.serialization.KSerializer

/** The companion of [UiGetSceneGraphResult], only here to carry the serializer of the class. */
class UiGetSceneGraphResultCompanion private constructor() {
/**
 * Returns the single serializer object shared by every caller.
 */
fun serializer(): KSerializer<UiGetSceneGraphResult> {
return UiGetSceneGraphResultSerializer
}

/**
 * This extra constructor takes a marker so generated code can build the companion past its private
 * constructor.
 */
constructor(marker: DefaultConstructorMarker?) : this()

}
