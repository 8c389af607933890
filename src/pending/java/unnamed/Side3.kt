package unnamed

/**
 * Left or right: the side of the code editor that holds its line-number gutter, and the side of a
 * merge or diff.
 */
enum class Side3 {
    LEFT,
    RIGHT,
}

typealias Side = Side3
