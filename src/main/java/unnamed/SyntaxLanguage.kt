package unnamed

/**
 * The language of a script or editor text, which sets its highlighting and how it runs.
 */
enum class SyntaxLanguage {
    SQL,
    JavaScript,
    Groovy,
    Json,
    XML,
    Bash,
    Markdown,
    PlainText,
}
