package unnamed

object EmptyHolderP
