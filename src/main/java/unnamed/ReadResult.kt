/*
 * Pairs text read from a file with a character count.
 */
package unnamed

class ReadResult(val text: String, val charCount: Long)
