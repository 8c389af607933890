package unnamed

/** A [SocksException] carrying only a message. */
class MessageException2(message: String) : SocksException(message)
