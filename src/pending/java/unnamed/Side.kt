package unnamed

/**
 * The left or right side of a merge or diff: the same two sides as Side3.
 */
typealias Side = Side3
