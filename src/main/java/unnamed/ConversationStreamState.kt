package unnamed

/**
 * The state of one answer stream: assembles the streamed text and reasoning, and
 * tracks the committed message count and the limit-reached flag.
 */
class ConversationStreamState(private val conversation: Conversation) {

    private val streamedText = TextBuffer()

    private val streamedReasoning = TextBuffer()

    /**
     * Volatile because events are handled on the stream's thread while readers poll from another.
     */
    @Volatile
    var messageCount = conversation.messages.size
        private set

    @Volatile
    var isFinished = false
        private set

    val text: String
        get() = streamedText.toString()

    val reasoning: String
        get() = streamedReasoning.toString()

    /** Folds [event] into the state and reports what changed. */
    fun handleEvent(event: Command): ResponseStyle = when (event) {
        is AnswerChunk -> {
            streamedText.append(event.text)
            ResponseStyle.STREAMED_TEXT
        }
        is ContentChunk -> {
            streamedReasoning.append(event.content)
            ResponseStyle.STREAMED_TEXT
        }
        is MessageEvent, is ToolResultsMessage -> {
            // A committed message now holds the streamed parts, so the buffers restart for the
            // next message.
            streamedText.clear()
            streamedReasoning.clear()
            messageCount = conversation.messages.size
            ResponseStyle.CONVERSATION
        }
        is CompletionResult -> {
            // Holds the limitReached value of the completion, not a general end of stream.
            isFinished = event.limitReached
            ResponseStyle.NOTHING
        }
        is ErrorEvent -> throw event.toThrowable()
    }
}
