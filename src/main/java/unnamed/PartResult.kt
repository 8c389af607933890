package unnamed

/** What converting one streamed Gemini part gives to stream on: answer text ([Answer]) or reasoning text ([Thought]). */
sealed interface PartResult
