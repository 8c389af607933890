/*
 * Holds only an empty companion object, with no members or state.
 */
package unnamed

class ConfigHolder2{
    companion object
}
