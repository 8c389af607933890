/*
 * A screen element naming a group by its name alone.
 */
package unnamed

data class Group(val name: String) : ScreenElement
