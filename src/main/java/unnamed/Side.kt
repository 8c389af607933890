package unnamed

/**
 * The left or right side of a merge: the merge model's Side4, which knows its opposite.
 */
typealias Side = Side4
