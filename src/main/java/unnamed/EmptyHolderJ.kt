package unnamed

object EmptyHolderJ
