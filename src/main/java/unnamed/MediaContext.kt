package unnamed

/** Where in a conversation a media part stands, for the message that refuses it. */
enum class MediaContext(private val description: String) {
    USER_MESSAGE("a user message"),
    ASSISTANT_ANSWER("an assistant answer"),
    TOOL_RESULT("a tool result");

    fun describe(): String = description
}
