/*
 * Declares an empty class with an empty companion object.
 */
package unnamed

class StaticHolder {

    companion object
}
