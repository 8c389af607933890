/*
 * An AutoScrollMode variant that carries a PuppetSettings value.
 */
package unnamed

internal data class On(val settings: PuppetSettings) : AutoScrollMode
