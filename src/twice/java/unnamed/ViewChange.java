/*
 * Sealed: a view change is either ViewOpened or ViewClosed.
 */
package unnamed;

public sealed interface ViewChange permits ViewOpened, ViewClosed {
}
