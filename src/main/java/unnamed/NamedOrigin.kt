/*
 * An origin known only by a name, such as the sample flow's.
 */
package unnamed

class NamedOrigin(val name: String) : Origin()
