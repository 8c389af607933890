/*
 * Sealed base type for the unit a TrackSize value uses.
 */
package unnamed

sealed class SizeUnit
