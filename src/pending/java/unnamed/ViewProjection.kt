package unnamed

/** How the diagram is drawn: with full table detail, or as a perspective of empty boxes. */
enum class ViewProjection {
    NORMAL,
    PERSPECTIVE,
}
