/*
 * Holds only an empty companion object, with no members or state.
 */
package unnamed

class ConstantsHolder2 {
    companion object
}
