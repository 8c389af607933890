/*
 * Sealed event type closed to its six listed implementations.
 */
package unnamed;

public sealed interface AiEvent permits MessageEvent, AnswerChunk, CompletionEvent, ErrorEvent, ContentChunk, ToolResultsMessage {
}
