package unnamed

// More than one table matches
class AmbiguousTarget(val names: List<String>) : TableTarget()
