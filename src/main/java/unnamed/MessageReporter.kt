package unnamed

/**
 * Takes the notes a model operation leaves for the user, such as a schema that was not found and
 * the one used in its place.
 */
fun interface MessageReporter {
    fun report(message: String)
}
