package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

/**
 * A capture of one node. It covers only another capture of the same node.
 */
class NodeCaptureSource(
	private val node: javafx.scene.Node,
	override val origin: CaptureOrigin,
): CaptureRequest {


	override val bounds: ScreenBounds? = null // a node capture has no screen bounds


	override fun covers(other: CaptureRequest): Boolean {
		// Identity, not equality, decides whether the node is the same.
		return (other is NodeCaptureSource) && (other.node === node)
	}


}
