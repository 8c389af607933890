/*
 * Declares a private holder pairing a name with a mutable item list.
 */
package unnamed

private class NameWithItems(val name: String, val items: MutableList<*>) {

}
