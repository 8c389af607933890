/*
 * Cache key that pairs a font location with a pixel size.
 */
package unnamed

internal data class FontKey(val path: FontPath, val size: Double)
