package unnamed

/** The localized texts the conversation's HTML is rendered with (tool-call states, stats, times). */
class ChatStrings(
    val succeededLabel: String,
    val failedLabel: String,
    val runningLabel: String,
    val interruptedLabel: String,
    val argumentsLabel: String,
    val resultLabel: String,
    val toolCallLimit: String,
    val timeFormatLabels: TimeFormatLabels,
    val questionCountOne: (String) -> String,
    val questionCountMany: (String) -> String,
    val userWaitFormat: (String) -> String,
)
