package unnamed

/** Whether the vertical band from [top], [height] high, meets this rectangle's vertical range. */
fun Bounds2.overlapsY(top: Double, height: Double): Boolean = top < y + this.height && y < top + height

/** Widens the rectangle by [dx] on the left and the right and by [dy] at the top and the bottom. */
fun Bounds2.grow(dx: Double, dy: Double) {
    x -= dx
    y -= dy
    width += 2 * dx
    height += 2 * dy
}

/** Enlarges the rectangle by [dw] to the right and [dh] downwards, as the layout keeps a gap after each item. */
fun Bounds2.scale(dw: Double, dh: Double) {
    width += dw
    height += dh
}
