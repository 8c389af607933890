/*
 * Pairs a list of names with whether to replace them.
 */
package unnamed

class ReplaceRequest(val names: List<String>, val replace: Boolean)
