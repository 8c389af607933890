package unnamed

/**
 * Whether a client's config file may be moved: found at a file ([LocationFound]) or not movable ([NotMovable]).
 */
sealed interface MoveStatus
