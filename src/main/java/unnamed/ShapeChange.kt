/*
 * Sealed base for shape changes; each change names the Shape3 it affects.
 */
package unnamed

sealed class ShapeChange {
    abstract val shape: Shape3
}
