package unnamed

/**
 * The side of the code editor that holds its line-number gutter.
 */
enum class Side3 {
    LEFT,
    RIGHT,
}
