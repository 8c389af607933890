/*
 * Load state naming a key together with the value it carries.
 */
package unnamed

class LoadedState(val name: String, val value: Value) : LoadState
