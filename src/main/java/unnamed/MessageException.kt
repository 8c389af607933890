/*
 * A public unchecked exception whose message is narrowed to a non-null string.
 */
package unnamed

class MessageException(override val message: String) : RuntimeException(message)
