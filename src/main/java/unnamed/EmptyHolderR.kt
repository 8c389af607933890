package unnamed

object EmptyHolderR
