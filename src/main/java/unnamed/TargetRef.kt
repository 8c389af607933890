package unnamed

/** An item together with the target it stands for. */
internal class TargetRef(val item: Shape, val target: ObjectTarget)
