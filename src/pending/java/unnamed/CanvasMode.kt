package unnamed

/** What a press and drag on the diagram canvas does; View is the plain state between gestures. */
enum class CanvasMode {
    View,
    Zoom,
    Panning,
    LassoSelection,
    Drag,
    ReorderColumn,
    CreateRelation,
    CreateRelationDragColumn,
}
