package unnamed

/** One piece of a message's content as a Chat Completions provider takes it: text or an image. */
sealed interface ContentPart
