/*
 * Message-only exception, separate from ModelException so callers can catch it alone.
 */
package unnamed

internal class ModelFormatException(message: String) : Exception(message)
