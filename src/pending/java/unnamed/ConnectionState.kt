package unnamed

/** Whether the relation lines of a drawing are routed: none yet, being redone, all, some, or set aside while units are dragged. */
enum class ConnectionState {
    NotConnected,
    Reconnecting,
    ConnectedAll,
    ConnectedSome,
    DragInProgress;

    /** The routing cells hold lines that can be drawn and hit-tested. */
    val isConnected: Boolean get() = this == ConnectedAll || this == ConnectedSome
}
