package unnamed

object EmptyHolderN
