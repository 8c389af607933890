package unnamed

/** Whether the vertical band from [top], [height] high, meets this rectangle's vertical range. */
fun Bounds2.overlapsY(top: Double, height: Double): Boolean = top < y + this.height && y < top + height
