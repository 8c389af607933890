/*
 * A memberless class whose private constructor blocks instantiation from outside it.
 */
package unnamed

class EmptyCompanion {
    private constructor()
}
