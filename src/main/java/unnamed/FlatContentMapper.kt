package unnamed

import com.alravia.common_ai.conversation.impl.persistent.FlatContent
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.UserPart

/**
 * The content as a message part; an attachment's text is handed to [media], and the part refers to what it returns.
 */
internal fun FlatContent.toUserPart(media: ConversationStore): UserPart = when (this) {
  is FlatContent.Text -> Text(text)
  is FlatContent.Attachment -> {
    // The type is resolved from the language, falling back to the name, and the same type is used
    // for both the stored bytes and the part.
    val mimeType = resolveMimeType(language, name)
    // The text is stored as UTF-8 bytes, so lone surrogates are best replaced before this call.
    Media(mimeType = mimeType, name = name, source = media.storeMedia(text.encodeToByteArray(), mimeType, name))
  }
}

/**
 * The content as plain text: the message itself, or the attachment wrapped as a block.
 */
internal fun FlatContent.text(): String = when (this) {
  is FlatContent.Text -> text
  is FlatContent.Attachment -> attachmentBlock(name, resolveMimeType(language, name), text)
}


/**
 * The content with every lone surrogate REPLACED by U+FFFD, never dropped.
 */
internal fun FlatContent.sanitized(): FlatContent = when (this) {
  is FlatContent.Text -> copy(text = text.replacingLoneSurrogates())
  is FlatContent.Attachment -> copy(name = name.replacingLoneSurrogates(), text = text.replacingLoneSurrogates(), language = language?.replacingLoneSurrogates())
}

private fun String.replacingLoneSurrogates(): String {
  val out = StringBuilder(length)
  var i = 0
  while (i < length) {
    val c = this[i]
    val next = getOrNull(i + 1)
    // A high surrogate at the last index has no next unit, so it is replaced.
    if (Character.isHighSurrogate(c) && next != null && Character.isLowSurrogate(next)) {
      out.append(c).append(next) // a proper pair: two code units, one character
      i += 2
    } else {
      // The only units replaced here are lone surrogates; every other character is copied
      // unchanged.
      out.append(if (c.isSurrogate()) '\uFFFD' else c)
      i++
    }
  }
  return out.toString()
}
