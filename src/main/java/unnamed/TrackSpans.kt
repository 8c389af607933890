/*
 * Holds one grid axis's snapped tracks: offsets[i] and sizes[i] describe track i.
 */
package unnamed

internal class TrackSpans(val offsets: DoubleArray, val sizes: DoubleArray)
