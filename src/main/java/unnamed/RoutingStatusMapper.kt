/*
 * Translates each ConnectionState case into the RoutingStatus value of the matching name, one to
 * one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus

/**
 * There is no else branch, so a new ConnectionState case must be mapped here before this compiles.
 */
fun ConnectionState.toRoutingStatus(): RoutingStatus = when (this) {
    ConnectionState.NotConnected -> RoutingStatus.NOT_CONNECTED
    ConnectionState.Reconnecting -> RoutingStatus.RECONNECTING
    ConnectionState.ConnectedAll -> RoutingStatus.CONNECTED_ALL
    ConnectionState.ConnectedSome -> RoutingStatus.CONNECTED_SOME
    ConnectionState.DragInProgress -> RoutingStatus.DRAG_IN_PROGRESS
}
