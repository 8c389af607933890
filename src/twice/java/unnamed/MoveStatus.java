package unnamed;

/** Whether a target can be moved. */
public sealed interface MoveStatus permits Movable, NotMovable {}
